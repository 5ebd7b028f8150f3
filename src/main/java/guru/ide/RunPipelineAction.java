/*
 * Defines an IntelliJ toolbar or menu action with the platform's Execute icon that opens a
 * RunPipelineDialog for the event's project. Its label and description come from
 * TextBundle.getText, each fed a string built from byte constants. update enables the action only
 * when the active flag, the enabled flag and an open project are all present, and it runs on a
 * background thread. actionPerformed asks GitlabProjectService for the project's repo and shows
 * the dialog only when a repo is returned. Callers toggle the two flags through setActive and the
 * Enableable setEnabled.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import guru.ide.gitlab.dto.Repo;

import org.jetbrains.annotations.NotNull;

/**
 * DumbAware lets the platform keep the action usable while indexes are being built, so update and
 * actionPerformed must not need index access.
 */
public class RunPipelineAction extends AnAction implements DumbAware, Enableable {
    /**
     * The default is always replaced by the constructor argument, so the caller's value decides
     * the initial state.
     */
    private boolean active = false;
    /**
     * This is set through Enableable.setEnabled and is separate from active. Clearing either flag
     * disables the action.
     */
    private boolean enabled = true;

    public RunPipelineAction(boolean active) {
        // The AnAction constructor takes text, description and icon in that order, so the first
        // getText result is the label and the second the description.
        super(
                TextBundle.getText(new Object() {
                    private int value = 0;

                    @Override
                    public final String toString() {
                        // Each byte is the low 8 bits of a shifted int constant, because the cast
                        // to byte discards all higher bits.
                        byte[] bs = new byte[17];
                        value = 1685070766;
                        bs[0] = (byte) (value >>> 16);
                        value = -2033019082;
                        bs[1] = (byte) (value >>> 17);
                        value = -1253514841;
                        bs[2] = (byte) (value >>> 9);
                        value = 2082038554;
                        bs[3] = (byte) (value >>> 14);
                        value = 733685450;
                        bs[4] = (byte) (value >>> 4);
                        value = -2092325195;
                        bs[5] = (byte) (value >>> 10);
                        value = 1253501981;
                        bs[6] = (byte) (value >>> 12);
                        value = -2010751859;
                        bs[7] = (byte) (value >>> 12);
                        value = -586434288;
                        bs[8] = (byte) (value >>> 14);
                        value = -1894478271;
                        bs[9] = (byte) (value >>> 5);
                        value = 2106971956;
                        bs[10] = (byte) (value >>> 10);
                        value = 1842983062;
                        bs[11] = (byte) (value >>> 21);
                        value = 1153066272;
                        bs[12] = (byte) (value >>> 18);
                        value = 927509577;
                        bs[13] = (byte) (value >>> 20);
                        value = -933668371;
                        bs[14] = (byte) (value >>> 14);
                        value = 1862409369;
                        bs[15] = (byte) (value >>> 21);
                        value = 242372225;
                        bs[16] = (byte) (value >>> 5);
                        // new String(byte[]) decodes with the platform default charset, so the
                        // bytes must map to the intended characters in that charset.
                        return new String(bs);
                    }
                }.toString()),
                TextBundle.getText(new Object() {
                    private int value = 0;

                    @Override
                    public final String toString() {
                        // This is the same byte-building scheme at 24 bytes, and its result is
                        // passed to getText for the description.
                        byte[] bs = new byte[24];
                        value = 1685070766;
                        bs[0] = (byte) (value >>> 16);
                        value = -2033019082;
                        bs[1] = (byte) (value >>> 17);
                        value = -1253514841;
                        bs[2] = (byte) (value >>> 9);
                        value = 2082038554;
                        bs[3] = (byte) (value >>> 14);
                        value = 733685450;
                        bs[4] = (byte) (value >>> 4);
                        value = -2092325195;
                        bs[5] = (byte) (value >>> 10);
                        value = 1253501981;
                        bs[6] = (byte) (value >>> 12);
                        value = -2010751859;
                        bs[7] = (byte) (value >>> 12);
                        value = -586434288;
                        bs[8] = (byte) (value >>> 14);
                        value = -1894478271;
                        bs[9] = (byte) (value >>> 5);
                        value = 2106971956;
                        bs[10] = (byte) (value >>> 10);
                        value = 1842983062;
                        bs[11] = (byte) (value >>> 21);
                        value = 1153066272;
                        bs[12] = (byte) (value >>> 18);
                        value = 910732361;
                        bs[13] = (byte) (value >>> 20);
                        value = -933668371;
                        bs[14] = (byte) (value >>> 14);
                        value = 1851923609;
                        bs[15] = (byte) (value >>> 21);
                        value = 242371681;
                        bs[16] = (byte) (value >>> 5);
                        value = 449258421;
                        bs[17] = (byte) (value >>> 12);
                        value = -1042519737;
                        bs[18] = (byte) (value >>> 8);
                        value = -774345851;
                        bs[19] = (byte) (value >>> 3);
                        value = -1749409104;
                        bs[20] = (byte) (value >>> 15);
                        value = 110951468;
                        bs[21] = (byte) (value >>> 20);
                        value = -2142708786;
                        bs[22] = (byte) (value >>> 6);
                        value = -1632150230;
                        bs[23] = (byte) (value >>> 15);
                        return new String(bs);
                    }
                }.toString()),
                AllIcons.Actions.Execute
        );
        // This is a plain field store. The presentation only reflects it once update runs.
        this.active = active;
    }

    /**
     * For example, with enabled and active both true but no project in the event, the action still
     * shows as disabled.
     */
    @Override
    public void update(@NotNull AnActionEvent e) {
        // This is re-evaluated on every update, so setActive and setEnabled take effect at the
        // next update without further calls.
        e.getPresentation().setEnabled(this.enabled && this.active && e.getProject()!=null);
    }

    @Override
    public final @NotNull ActionUpdateThread getActionUpdateThread() {
        // BGT runs update off the UI thread. That fits because update only reads two fields and
        // the event's project.
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // update normally blocks this case, but the action can still be invoked directly, so the
        // null project is checked again.
        if (e.getProject()==null) return;
        Repo repo;
        // The repo is fetched once and reused for the null check and the dialog. A null repo ends
        // the call silently, with no dialog or message.
        if ((repo= GitlabProjectService.getInstance(e.getProject()).getRepo())!=null) new RunPipelineDialog(repo, e.getProject()).show();
    }

    /**
     * Used to turn the action on or off independently of setEnabled. Both must be true for update
     * to enable it.
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * This only records the value, and update combines it with active and the project check.
     */
    @Override
    public final void setEnabled(boolean value) {
        enabled = value;
    }

}
