/*
 * Builds a popup menu group with a download icon that holds the actions passed to it and shows
 * them as a submenu. Its enabled state is a plain flag set through Enableable, and update copies
 * that flag onto the presentation each time the platform refreshes the menu. The group's text and
 * description come from two byte arrays that are run through StringDecoder.decode while the
 * constructor runs. Callers that want the group greyed out call setEnabled(false), and the change
 * shows at the next update pass.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Implementing Enableable lets code that holds this group only through that interface turn it on
 * or off, the same way it does RefreshJobAction.
 */
public final class DownloadJobArtifactsActionGroup extends DefaultActionGroup implements Enableable {
    /**
     * Starts enabled; only setEnabled changes it.
     */
    private boolean enabled = true;

    /**
     * The varargs actions become the group's children in the order given, and passing none yields
     * an empty popup. The supertype constructor takes text, description and icon together, so both
     * strings are decoded here, once per instance, before any field of this class is set.
     */
    public DownloadJobArtifactsActionGroup(@NotNull AnAction... actions) {
        // Text and description are stored encoded and decoded at runtime
        super(StringDecoder.decode(new Object() {
            // Scratch field that toString overwrites before each byte. Each byte is an int literal
            // shifted right unsigned and then cast to byte, which keeps only the low eight bits of
            // the shifted value.
            private int state = 0;

            @Override
            public final String toString() {
                // The length must match the highest index written plus one. Every slot from 0 to
                // 26 is assigned below, so no slot keeps its default zero.
                byte[] bs = new byte[27];
                state = -1286462153;
                bs[0] = (byte) (state >>> 19);
                state = 2014771372;
                bs[1] = (byte) (state >>> 12);
                state = 1280979458;
                bs[2] = (byte) (state >>> 21);
                state = 1927819302;
                bs[3] = (byte) (state >>> 20);
                state = -1301849981;
                bs[4] = (byte) (state >>> 23);
                state = -605889898;
                bs[5] = (byte) (state >>> 22);
                state = -1478623644;
                bs[6] = (byte) (state >>> 14);
                state = -1838453085;
                bs[7] = (byte) (state >>> 8);
                state = 1708951241;
                bs[8] = (byte) (state >>> 4);
                state = -820404802;
                bs[9] = (byte) (state >>> 2);
                state = 1569100597;
                bs[10] = (byte) (state >>> 18);
                state = 748392913;
                bs[11] = (byte) (state >>> 21);
                state = -1988577089;
                bs[12] = (byte) (state >>> 10);
                state = -872062699;
                bs[13] = (byte) (state >>> 8);
                state = 1110334393;
                bs[14] = (byte) (state >>> 13);
                state = -1014070100;
                bs[15] = (byte) (state >>> 13);
                state = 521327367;
                bs[16] = (byte) (state >>> 9);
                state = 1631899025;
                bs[17] = (byte) (state >>> 9);
                state = 314781933;
                bs[18] = (byte) (state >>> 7);
                state = -1613170800;
                bs[19] = (byte) (state >>> 14);
                state = 490159550;
                bs[20] = (byte) (state >>> 22);
                state = -935034418;
                bs[21] = (byte) (state >>> 2);
                state = 388246806;
                bs[22] = (byte) (state >>> 23);
                state = 820604738;
                bs[23] = (byte) (state >>> 17);
                state = -1204971573;
                bs[24] = (byte) (state >>> 10);
                state = 999234951;
                bs[25] = (byte) (state >>> 13);
                state = 1962347488;
                bs[26] = (byte) (state >>> 24);
                // The String constructor uses the platform default charset, and the resulting
                // string is what StringDecoder.decode receives.
                return new String(bs);
            }
        }.toString()), StringDecoder.decode(new Object() {
            // Same per-byte scheme as the text encoder, used here for the description string.
            private int state = 0;

            @Override
            public final String toString() {
                // All 34 slots from 0 to 33 are filled before conversion, so changing the length
                // means changing the assignments too.
                byte[] bs = new byte[34];
                state = -1286462153;
                bs[0] = (byte) (state >>> 19);
                state = 2014771372;
                bs[1] = (byte) (state >>> 12);
                state = 1280979458;
                bs[2] = (byte) (state >>> 21);
                state = 1927819302;
                bs[3] = (byte) (state >>> 20);
                state = -1301849981;
                bs[4] = (byte) (state >>> 23);
                state = -605889898;
                bs[5] = (byte) (state >>> 22);
                state = -1478623644;
                bs[6] = (byte) (state >>> 14);
                state = -1838453085;
                bs[7] = (byte) (state >>> 8);
                state = 1708951241;
                bs[8] = (byte) (state >>> 4);
                state = -820404802;
                bs[9] = (byte) (state >>> 2);
                state = 1569100597;
                bs[10] = (byte) (state >>> 18);
                state = 748392913;
                bs[11] = (byte) (state >>> 21);
                state = -1988577089;
                bs[12] = (byte) (state >>> 10);
                state = -872062699;
                bs[13] = (byte) (state >>> 8);
                state = 1110334393;
                bs[14] = (byte) (state >>> 13);
                state = -1014070100;
                bs[15] = (byte) (state >>> 13);
                state = 521327367;
                bs[16] = (byte) (state >>> 9);
                state = 1631899025;
                bs[17] = (byte) (state >>> 9);
                state = 314781933;
                bs[18] = (byte) (state >>> 7);
                state = -1613170800;
                bs[19] = (byte) (state >>> 14);
                state = 490159550;
                bs[20] = (byte) (state >>> 22);
                state = -935034418;
                bs[21] = (byte) (state >>> 2);
                state = 388246806;
                bs[22] = (byte) (state >>> 23);
                state = 818507586;
                bs[23] = (byte) (state >>> 17);
                state = -1204971573;
                bs[24] = (byte) (state >>> 10);
                state = 999193991;
                bs[25] = (byte) (state >>> 13);
                state = 1677134816;
                bs[26] = (byte) (state >>> 24);
                state = -2015129180;
                bs[27] = (byte) (state >>> 11);
                state = 372329763;
                bs[28] = (byte) (state >>> 5);
                state = -925431896;
                bs[29] = (byte) (state >>> 12);
                state = 1946530631;
                bs[30] = (byte) (state >>> 24);
                state = -1345754748;
                bs[31] = (byte) (state >>> 8);
                state = 442293878;
                bs[32] = (byte) (state >>> 9);
                state = -1920967806;
                bs[33] = (byte) (state >>> 6);
                return new String(bs);
            }
        }.toString()), AllIcons.Actions.Download);
        // A popup group shows as its own submenu. Without this call the children would be placed
        // inline in the parent menu.
        setPopup(true);
        // Children are added after the supertype has set text and icon, and they keep the varargs
        // order.
        addAll(actions);
    }

    /**
     * Only the enabled state is set here, while visibility, text and icon stay as built. With the
     * flag false the group is still shown but greyed out.
     */
    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(enabled);
    }

    @Override
    @NotNull
    public ActionUpdateThread getActionUpdateThread() {
        // BGT makes the platform call update on a background thread. That works here because
        // update reads only the flag and touches no Swing component.
        return ActionUpdateThread.BGT;
    }

    /**
     * Stores the flag only. Nothing refreshes the presentation at this point, so the menu shows
     * the new state the next time the platform calls update.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
