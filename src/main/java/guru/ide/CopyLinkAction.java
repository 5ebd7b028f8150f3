/*
 * Defines a clipboard action with three modes, each chosen by a static factory: the current
 * project's pipelines page address, a given URL, or given text. The private constructor stores the
 * string to copy in url, along with a pipelines flag and an enabled flag. update combines these to
 * enable the presentation, and actionPerformed branches on the same flags to decide what
 * CopyPasteManager receives. In pipelines mode the address is looked up at click time from
 * GitlabProjectService for the event's project. The action text and each factory's description
 * come from StringDecoder.decode over byte arrays built from shifted integer constants.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.NlsActions;

import guru.ide.gitlab.dto.Repo;

import java.awt.datatransfer.StringSelection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements DumbAware, so the action stays enabled while the IDE is indexing.
 */
public class CopyLinkAction extends AnAction implements DumbAware {
    /**
     * Holds the string copied in URL and text modes. It is null in pipelines mode, and it may be
     * null from forUrl or forText; in that case update keeps the action disabled.
     */
    @Nullable
    private final String url;
    /**
     * True only for instances made by forPipelines. It selects the repository lookup in
     * actionPerformed and makes url irrelevant to enabling.
     */
    private final boolean pipelines;

    /**
     * Private, so the three factories are the only way to build one. Every instance gets the same
     * decoded action text and the module dependencies icon; only the description differs between
     * factories.
     */
    private CopyLinkAction(@NotNull @NlsActions.ActionDescription String description, @Nullable String url, boolean pipelines, boolean enabled) {
        super(StringDecoder.decode(new Object() {
            private int value = 0;

            @Override
            public String toString() {
                byte[] bytes = new byte[14];
                value = 1667423150;
                bytes[0] = (byte) (value >>> 24);
                value = 126553583;
                bytes[1] = (byte) (value >>> 5);
                value = 1080272645;
                bytes[2] = (byte) (value >>> 4);
                value = -565164012;
                bytes[3] = (byte) (value >>> 22);
                value = -125074841;
                bytes[4] = (byte) (value >>> 14);
                value = 1824457080;
                bytes[5] = (byte) (value >>> 24);
                value = -1339218772;
                bytes[6] = (byte) (value >>> 13);
                value = -1284807823;
                bytes[7] = (byte) (value >>> 3);
                value = -1150364059;
                bytes[8] = (byte) (value >>> 9);
                value = 1723911080;
                bytes[9] = (byte) (value >>> 6);
                value = -1982748745;
                bytes[10] = (byte) (value >>> 18);
                value = -1365089003;
                bytes[11] = (byte) (value >>> 8);
                value = 818736924;
                bytes[12] = (byte) (value >>> 5);
                value = 895281553;
                bytes[13] = (byte) (value >>> 9);
                return new String(bytes);
            }
        }.toString()), description, AllIcons.Toolwindows.ToolWindowModuleDependencies);

        this.url = url;
        this.pipelines = pipelines;
        // Assigns the non-final field declared further down. Its starting value is the caller's
        // choice for forPipelines and true for forUrl and forText.
        this.enabled = enabled;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Enabled only when there is something to copy and the flag is set. For example,
        // forUrl(null) gives (false || false) && true = false, so the action greys out.
        // forPipelines(false) gives (false || true) && false = false, and stays disabled until
        // setEnabled(true) is called.
        e.getPresentation().setEnabled((url != null || pipelines) && enabled);
    }

    @Override
    @NotNull
    public final ActionUpdateThread getActionUpdateThread() {
        // BGT lets the platform call update off the UI thread. update reads only this instance's
        // fields and the event's presentation, and final stops subclasses from changing this
        // choice.
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // A project is required because the repository is looked up per project. With no project
        // in the event, pipelines mode does nothing and does not fall through, since the URL
        // branch checks !pipelines.
        if (pipelines && e.getProject() != null) {
            Repo repo;
            // Does nothing when the service has no repo for the project, even though update may
            // have enabled the action.
            if ((repo = GitlabProjectService.getInstance(e.getProject()).getRepo()) != null) {
                CopyPasteManager.getInstance().setContents(new StringSelection(repo.getProjectPipelinesUrl()));
            }
        } else if (!pipelines && url != null) {
            // URL and text modes both end here, and the stored string goes to the clipboard
            // unchanged.
            CopyPasteManager.getInstance().setContents(new StringSelection(url));
        }
    }

    /**
     * Not final so setEnabled can change it after construction. The new value shows at the next
     * update pass.
     */
    private boolean enabled;

    /**
     * Creates the pipelines variant: url is null and the caller decides the enabled flag. The
     * description is decoded from a 34-byte input each time this factory is called.
     */
    public static CopyLinkAction forPipelines(boolean enabled) {
        return new CopyLinkAction(StringDecoder.decode(new Object() {
            private int value = 0;

            @Override
            public String toString() {
                byte[] bytes = new byte[34];
                value = 1885526958;
                bytes[0] = (byte) (value >>> 24);
                value = 126553391;
                bytes[1] = (byte) (value >>> 5);
                value = 1080272645;
                bytes[2] = (byte) (value >>> 4);
                value = -649050092;
                bytes[3] = (byte) (value >>> 22);
                value = -124059033;
                bytes[4] = (byte) (value >>> 14);
                value = 1774125432;
                bytes[5] = (byte) (value >>> 24);
                value = -1339177812;
                bytes[6] = (byte) (value >>> 13);
                value = -1284807895;
                bytes[7] = (byte) (value >>> 3);
                value = -1150395291;
                bytes[8] = (byte) (value >>> 9);
                value = 1723914344;
                bytes[9] = (byte) (value >>> 6);
                value = -1984845897;
                bytes[10] = (byte) (value >>> 18);
                value = -1365087211;
                bytes[11] = (byte) (value >>> 8);
                value = 818734556;
                bytes[12] = (byte) (value >>> 5);
                value = 895272849;
                bytes[13] = (byte) (value >>> 9);
                value = 1871267320;
                bytes[14] = (byte) (value >>> 24);
                value = -1374118468;
                bytes[15] = (byte) (value >>> 21);
                value = -1004228878;
                bytes[16] = (byte) (value >>> 1);
                value = 137780709;
                bytes[17] = (byte) (value >>> 9);
                value = 1817855077;
                bytes[18] = (byte) (value >>> 24);
                value = -1753985739;
                bytes[19] = (byte) (value >>> 5);
                value = 1044962188;
                bytes[20] = (byte) (value >>> 6);
                value = 1299096085;
                bytes[21] = (byte) (value >>> 21);
                value = 372174824;
                bytes[22] = (byte) (value >>> 16);
                value = -17911237;
                bytes[23] = (byte) (value >>> 7);
                value = -122266246;
                bytes[24] = (byte) (value >>> 12);
                value = -1032585785;
                bytes[25] = (byte) (value >>> 16);
                value = -338920342;
                bytes[26] = (byte) (value >>> 13);
                value = 1014732180;
                bytes[27] = (byte) (value >>> 11);
                value = -1202138543;
                bytes[28] = (byte) (value >>> 9);
                value = 954327402;
                bytes[29] = (byte) (value >>> 17);
                value = -2107780803;
                bytes[30] = (byte) (value >>> 10);
                value = -1697407556;
                bytes[31] = (byte) (value >>> 17);
                value = -1200642773;
                bytes[32] = (byte) (value >>> 16);
                value = 1535750451;
                bytes[33] = (byte) (value >>> 22);
                return new String(bytes);
            }
        }.toString()), null, true, enabled);
    }

    /**
     * Creates the URL variant, always enabled at construction. A null url still leaves it disabled
     * through the check in update.
     */
    public static CopyLinkAction forUrl(@Nullable String url) {
        return new CopyLinkAction(StringDecoder.decode(new Object() {
            private int value = 0;

            @Override
            public String toString() {
                byte[] bytes = new byte[30];
                value = 1885526958;
                bytes[0] = (byte) (value >>> 24);
                value = 126553391;
                bytes[1] = (byte) (value >>> 5);
                value = 1080272645;
                bytes[2] = (byte) (value >>> 4);
                value = -649050092;
                bytes[3] = (byte) (value >>> 22);
                value = -124059033;
                bytes[4] = (byte) (value >>> 14);
                value = 1774125432;
                bytes[5] = (byte) (value >>> 24);
                value = -1339177812;
                bytes[6] = (byte) (value >>> 13);
                value = -1284807895;
                bytes[7] = (byte) (value >>> 3);
                value = -1150395291;
                bytes[8] = (byte) (value >>> 9);
                value = 1723914472;
                bytes[9] = (byte) (value >>> 6);
                value = -1984059465;
                bytes[10] = (byte) (value >>> 18);
                value = -1365086187;
                bytes[11] = (byte) (value >>> 8);
                value = 818736956;
                bytes[12] = (byte) (value >>> 5);
                value = 895245713;
                bytes[13] = (byte) (value >>> 9);
                value = 1820935672;
                bytes[14] = (byte) (value >>> 24);
                value = -1388798532;
                bytes[15] = (byte) (value >>> 21);
                value = -1004228900;
                bytes[16] = (byte) (value >>> 1);
                value = 137811941;
                bytes[17] = (byte) (value >>> 9);
                value = 777667685;
                bytes[18] = (byte) (value >>> 24);
                value = -1753985899;
                bytes[19] = (byte) (value >>> 5);
                value = 1044961612;
                bytes[20] = (byte) (value >>> 6);
                value = 1315873301;
                bytes[21] = (byte) (value >>> 21);
                value = 375648232;
                bytes[22] = (byte) (value >>> 16);
                value = -17909445;
                bytes[23] = (byte) (value >>> 7);
                value = -122249862;
                bytes[24] = (byte) (value >>> 12);
                value = -1032782393;
                bytes[25] = (byte) (value >>> 16);
                value = -338781078;
                bytes[26] = (byte) (value >>> 13);
                value = 1014713748;
                bytes[27] = (byte) (value >>> 11);
                value = -1202135471;
                bytes[28] = (byte) (value >>> 9);
                value = 954065258;
                bytes[29] = (byte) (value >>> 17);
                return new String(bytes);
            }
        }.toString()), url, false, true);
    }

    /**
     * Creates the text variant, which stores text in the same url field as forUrl. It therefore
     * behaves exactly like the URL variant apart from its description, and a null text disables
     * it.
     */
    public static CopyLinkAction forText(@Nullable String text) {
        return new CopyLinkAction(StringDecoder.decode(new Object() {
            private int value = 0;

            @Override
            public String toString() {
                byte[] bytes = new byte[25];
                value = 1784863662;
                bytes[0] = (byte) (value >>> 24);
                value = 126553583;
                bytes[1] = (byte) (value >>> 5);
                value = 1080272421;
                bytes[2] = (byte) (value >>> 4);
                value = -879736812;
                bytes[3] = (byte) (value >>> 22);
                value = -124206489;
                bytes[4] = (byte) (value >>> 14);
                value = 1874788728;
                bytes[5] = (byte) (value >>> 24);
                value = -1339161428;
                bytes[6] = (byte) (value >>> 13);
                value = -1284807735;
                bytes[7] = (byte) (value >>> 3);
                value = -1150395291;
                bytes[8] = (byte) (value >>> 9);
                value = 1723915048;
                bytes[9] = (byte) (value >>> 6);
                value = -1985632329;
                bytes[10] = (byte) (value >>> 18);
                value = -1365086699;
                bytes[11] = (byte) (value >>> 8);
                value = 818736508;
                bytes[12] = (byte) (value >>> 5);
                value = 895245713;
                bytes[13] = (byte) (value >>> 9);
                value = 1686717944;
                bytes[14] = (byte) (value >>> 24);
                value = -1397187140;
                bytes[15] = (byte) (value >>> 21);
                value = -1004228890;
                bytes[16] = (byte) (value >>> 1);
                value = 137807845;
                bytes[17] = (byte) (value >>> 9);
                value = 1918518373;
                bytes[18] = (byte) (value >>> 24);
                value = -1753985739;
                bytes[19] = (byte) (value >>> 5);
                value = 1044962316;
                bytes[20] = (byte) (value >>> 6);
                value = 1317970453;
                bytes[21] = (byte) (value >>> 21);
                value = 376041448;
                bytes[22] = (byte) (value >>> 16);
                value = -17909829;
                bytes[23] = (byte) (value >>> 7);
                value = -122229382;
                bytes[24] = (byte) (value >>> 12);
                return new String(bytes);
            }
        }.toString()), text, false, true);
    }

    /**
     * Changes only the flag. The presentation follows at the next update pass, and a null url
     * outside pipelines mode stays disabled whatever value is set here.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
