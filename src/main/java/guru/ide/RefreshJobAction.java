/*
 * An IDE action with a refresh icon that is bound to one pipeline and one job at construction.
 * When triggered, it asks the project's JobState to refresh that pipeline and then to load the
 * job's log from the pipeline's repo. It is enabled only while the setEnabled flag is true and the
 * event carries a project, and actionPerformed checks the project again before doing anything.
 * Being DumbAware, it stays usable while the IDE is indexing.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public final class RefreshJobAction extends AnAction implements DumbAware, Enableable {
    /**
     * Pipeline and job are fixed for the life of the action. Each instance always refreshes the
     * same target, so a different job needs a new action.
     */
    @NotNull
    private final ExtendedPipeline pipeline;
    @NotNull
    private final Job job;
    /**
     * Starts true and only setEnabled changes it. In update it is combined with the presence of a
     * project.
     */
    private boolean enabled = true;

    /**
     * Text and description are decoded from 16-byte and 23-byte arrays before the fields are
     * assigned, because the supertype constructor has to run first.
     */
    public RefreshJobAction(@NotNull ExtendedPipeline pipeline, @NotNull Job job) {
        // Text and description are stored encoded and decoded at runtime
        super(StringDecoder.decode(new Object() {
            private int state = 0;

            @Override
            public final String toString() {
                // All 16 slots from 0 to 15 are written before the conversion at the end.
                byte[] bs = new byte[16];
                state = 1532167497;
                bs[0] = (byte) (state >>> 19);
                state = 1880569594;
                bs[1] = (byte) (state >>> 4);
                state = -440798524;
                bs[2] = (byte) (state >>> 1);
                state = 1172004806;
                bs[3] = (byte) (state >>> 21);
                state = -1798419841;
                bs[4] = (byte) (state >>> 13);
                state = 852274492;
                bs[5] = (byte) (state >>> 13);
                state = 1717607768;
                bs[6] = (byte) (state >>> 20);
                state = 2140289393;
                bs[7] = (byte) (state >>> 7);
                state = 1706209565;
                bs[8] = (byte) (state >>> 24);
                state = 1428088462;
                bs[9] = (byte) (state >>> 9);
                state = 1746805053;
                bs[10] = (byte) (state >>> 24);
                state = -501053348;
                bs[11] = (byte) (state >>> 1);
                state = -685547054;
                bs[12] = (byte) (state >>> 2);
                state = 334912781;
                bs[13] = (byte) (state >>> 12);
                state = 427348431;
                bs[14] = (byte) (state >>> 16);
                state = -1922560375;
                bs[15] = (byte) (state >>> 5);
                return new String(bs);
            }
        }.toString()), StringDecoder.decode(new Object() {
            private int state = 0;

            @Override
            public final String toString() {
                // All 23 slots from 0 to 22 are written, and the length must stay in step with
                // them.
                byte[] bs = new byte[23];
                state = 1532167497;
                bs[0] = (byte) (state >>> 19);
                state = 1880569594;
                bs[1] = (byte) (state >>> 4);
                state = -440798524;
                bs[2] = (byte) (state >>> 1);
                state = 1172004806;
                bs[3] = (byte) (state >>> 21);
                state = -1798419841;
                bs[4] = (byte) (state >>> 13);
                state = 852274492;
                bs[5] = (byte) (state >>> 13);
                state = 1717607768;
                bs[6] = (byte) (state >>> 20);
                state = 2140289393;
                bs[7] = (byte) (state >>> 7);
                state = 1706209565;
                bs[8] = (byte) (state >>> 24);
                state = 1428088462;
                bs[9] = (byte) (state >>> 9);
                state = 1746805053;
                bs[10] = (byte) (state >>> 24);
                state = -501053348;
                bs[11] = (byte) (state >>> 1);
                state = -685547118;
                bs[12] = (byte) (state >>> 2);
                state = 334912781;
                bs[13] = (byte) (state >>> 12);
                state = 427020751;
                bs[14] = (byte) (state >>> 16);
                state = -1922560919;
                bs[15] = (byte) (state >>> 5);
                state = -1759271410;
                bs[16] = (byte) (state >>> 20);
                state = 13808808;
                bs[17] = (byte) (state >>> 7);
                state = 1095116226;
                bs[18] = (byte) (state >>> 2);
                state = 1552655415;
                bs[19] = (byte) (state >>> 11);
                state = 176428701;
                bs[20] = (byte) (state >>> 4);
                state = 1458950438;
                bs[21] = (byte) (state >>> 20);
                state = -225588050;
                bs[22] = (byte) (state >>> 13);
                return new String(bs);
            }
        }.toString()), AllIcons.Actions.Refresh);
        this.pipeline = pipeline;
        this.job = job;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Both conditions must hold. For example, an event with no project gives a disabled action
        // even when the flag is true.
        e.getPresentation().setEnabled(enabled && e.getProject() != null);
    }

    @Override
    @NotNull
    public ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // This guard repeats update's project check but not the flag. A direct call while
        // setEnabled(false) is in effect still proceeds if a project is present.
        if (e.getProject() == null) {
            return;
        }
        // JobState is looked up for the event's project on every invocation rather than kept in a
        // field, so one action instance follows whichever project the event comes from.
        JobState jobState = JobState.getInstance(e.getProject());
        // The pipeline refresh is requested first and the log load second, both on the same
        // JobState. The log load passes the pipeline's repo field along with the job.
        jobState.refreshPipelineJob(pipeline);
        jobState.loadLog(job, pipeline.repo);
    }

    /**
     * Updates the flag only. The greyed state appears when the platform next runs update.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
