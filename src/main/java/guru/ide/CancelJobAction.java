/*
 * An action that cancels one job of a pipeline through the project's JobState service. Its enabled
 * state combines three flags with the presence of a project. cancelable is fixed at construction,
 * enabled is set from outside through Enableable, and running is raised on click and cleared by
 * the callback the service receives. The constructor builds the text and description keys from
 * byte arrays, looks them up through TextBundle, and pairs them with the Suspend icon.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Asks JobState to cancel the given job of a pipeline. The running flag keeps the action disabled
 * from the click until the service runs the callback.
 */
public final class CancelJobAction extends AnAction implements DumbAware, Enableable {
    /**
     * Id of the job to cancel, passed unchanged to JobState.cancel together with the pipeline.
     */
    private final     long            jobId;
    /**
     * Fixed for the life of the instance; when false, update keeps the action disabled whatever
     * the other flags say.
     */
    private final     boolean         cancelable;
    @NotNull
    private final     ExtendedPipeline pipeline;
    private           boolean         enabled = true;
    /**
     * True from a click until JobState calls back, which stops this instance from sending another
     * cancel in the meantime.
     */
    private           boolean         running = false;

    public CancelJobAction(
            final long jobId,
            @NotNull final ExtendedPipeline pipeline,
            final boolean cancelable
    ) {
        // Calls AnAction(text, description, icon): the first byte-built key gives the text and the
        // second the description, each looked up through TextBundle.getText.
        super(
                TextBundle.getText(new Object() {
                    private int scratch = 0;

                    @Override
                    public final String toString() {
                        // Each entry is the low eight bits of a constant after an unsigned right
                        // shift, decoded with the platform default charset.
                        byte[] byteArray = new byte[15];
                        scratch = -1982160865;
                        byteArray[0] = (byte) (scratch >>> 14);
                        scratch = -1552967729;
                        byteArray[1] = (byte) (scratch >>> 16);
                        scratch = 1757686843;
                        byteArray[2] = (byte) (scratch >>> 17);
                        scratch = 531312216;
                        byteArray[3] = (byte) (scratch >>> 8);
                        scratch = -1731343165;
                        byteArray[4] = (byte) (scratch >>> 22);
                        scratch = 1633630228;
                        byteArray[5] = (byte) (scratch >>> 24);
                        scratch = -1737572960;
                        byteArray[6] = (byte) (scratch >>> 16);
                        scratch = 89857160;
                        byteArray[7] = (byte) (scratch >>> 11);
                        scratch = -174805436;
                        byteArray[8] = (byte) (scratch >>> 18);
                        scratch = -1498668185;
                        byteArray[9] = (byte) (scratch >>> 3);
                        scratch = 475889377;
                        byteArray[10] = (byte) (scratch >>> 17);
                        scratch = 1717373258;
                        byteArray[11] = (byte) (scratch >>> 14);
                        scratch = -379246734;
                        byteArray[12] = (byte) (scratch >>> 16);
                        scratch = -288627772;
                        byteArray[13] = (byte) (scratch >>> 3);
                        scratch = -1281166235;
                        byteArray[14] = (byte) (scratch >>> 19);
                        String string = new String(byteArray);
                        return string;
                    }
                }.toString()),
                TextBundle.getText(new Object() {
                    private int scratch = 0;

                    @Override
                    public final String toString() {
                        // The first eleven entries use the same constants and shifts as the text
                        // key above, so both keys share those bytes. This key is 22 bytes long
                        // against the other's 15.
                        byte[] byteArray = new byte[22];
                        scratch = -1982160865;
                        byteArray[0] = (byte) (scratch >>> 14);
                        scratch = -1552967729;
                        byteArray[1] = (byte) (scratch >>> 16);
                        scratch = 1757686843;
                        byteArray[2] = (byte) (scratch >>> 17);
                        scratch = 531312216;
                        byteArray[3] = (byte) (scratch >>> 8);
                        scratch = -1731343165;
                        byteArray[4] = (byte) (scratch >>> 22);
                        scratch = 1633630228;
                        byteArray[5] = (byte) (scratch >>> 24);
                        scratch = -1737572960;
                        byteArray[6] = (byte) (scratch >>> 16);
                        scratch = 89857160;
                        byteArray[7] = (byte) (scratch >>> 11);
                        scratch = -174805436;
                        byteArray[8] = (byte) (scratch >>> 18);
                        scratch = -1498668185;
                        byteArray[9] = (byte) (scratch >>> 3);
                        scratch = 475889377;
                        byteArray[10] = (byte) (scratch >>> 17);
                        scratch = 1717111114;
                        byteArray[11] = (byte) (scratch >>> 14);
                        scratch = -379246734;
                        byteArray[12] = (byte) (scratch >>> 16);
                        scratch = -288627812;
                        byteArray[13] = (byte) (scratch >>> 3);
                        scratch = -1290079131;
                        byteArray[14] = (byte) (scratch >>> 19);
                        scratch = -745203363;
                        byteArray[15] = (byte) (scratch >>> 19);
                        scratch = -1650194642;
                        byteArray[16] = (byte) (scratch >>> 18);
                        scratch = -1756133686;
                        byteArray[17] = (byte) (scratch >>> 11);
                        scratch = -1378113732;
                        byteArray[18] = (byte) (scratch >>> 11);
                        scratch = 1454693670;
                        byteArray[19] = (byte) (scratch >>> 15);
                        scratch = -1747001780;
                        byteArray[20] = (byte) (scratch >>> 9);
                        scratch = 1035632821;
                        byteArray[21] = (byte) (scratch >>> 18);
                        String string = new String(byteArray);
                        return string;
                    }
                }.toString()),
                AllIcons.Actions.Suspend
        );
        this.jobId = jobId;
        this.pipeline = pipeline;
        this.cancelable = cancelable;
    }

    @Override
    public final void update(
        @NotNull final AnActionEvent e
    ) {
        final Presentation presentation = e.getPresentation();
        final Project project = e.getProject();
        // All four conditions must hold. A null project also disables the action, which matches
        // the early return in actionPerformed.
        presentation.setEnabled(
            this.enabled &&
                this.cancelable &&
                !this.running &&
                project != null
        );
    }

    /**
     * BGT runs update on a background thread, which works because update only reads fields and the
     * event's project.
     */
    @Override
    public final @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public final void actionPerformed(
        @NotNull final AnActionEvent e
    ) {
        final Project project = e.getProject();
        // Without a project there is no JobState to ask, so running stays false and the action
        // stays clickable.
        if (project == null) {
            return;
        }
        // Set before calling the service so that the next update disables the action while the
        // cancel is still in progress.
        this.running = true;

        final JobState jobState = JobState.getInstance(project);
        // This lambda is the only place that resets running to false. If the service never invokes
        // it, this instance stays disabled.
        jobState.cancel(
            this.jobId,
            this.pipeline,
            () -> this.running = false
        );
    }

    /**
     * Only stores the flag; the presentation changes on the next update call.
     */
    @Override
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
