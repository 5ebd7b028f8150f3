/*
 * Retries one job of a pipeline by passing its id and the pipeline to JobState.retry, obtained
 * from the event's project. Whether the action can be clicked depends on four things checked
 * together in update: the enabled flag written by setEnabled, the retryable flag fixed at
 * construction, the running flag, and the presence of a project. actionPerformed sets running
 * before the request and the callback given to JobState.retry clears it, so a second retry of the
 * same job is blocked until the first one reports back.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Действие повторения джоба конвейера GitLab.
 */
public final class RetryJobAction extends AnAction implements DumbAware, Enableable {
  /**
   * Passed unchanged to JobState.retry; the action never reads or changes it otherwise.
   */
  private final long jobId;
  @NotNull
  private final ExtendedPipeline pipeline;
  private final boolean retryable;
  /**
   * Switched from outside through setEnabled. It is separate from retryable, which is fixed at
   * construction.
   */
  private boolean enabled = true;
  /**
   * True from the click until the callback passed to JobState.retry runs. While it is true
   * the same job cannot be retried a second time.
   */
  private boolean running = false;

  /**
   * The presentation text and description each come from StringDecoder.decode, applied to the
   * string that an anonymous object's toString builds from a fixed byte array; the icon is the
   * platform's Restart icon.
   */
  public RetryJobAction(long jobId, @NotNull ExtendedPipeline pipeline, boolean retryable) {
    super(
      StringDecoder.decode(new Object() {
        private int seed = 0;

        @Override
        public final String toString() {
          // Each byte is the low eight bits of an int constant shifted right by a fixed amount.
          // The seed field only holds the current constant, and new String(byte[]) decodes the
          // bytes with the platform default charset.
          byte[] bs = new byte[14];
          seed = 1532167497;
          bs[0] = (byte) (seed >>> 19);
          seed = 1880569594;
          bs[1] = (byte) (seed >>> 4);
          seed = -440798524;
          bs[2] = (byte) (seed >>> 1);
          seed = 1172004806;
          bs[3] = (byte) (seed >>> 21);
          seed = -1798419841;
          bs[4] = (byte) (seed >>> 13);
          seed = 852274492;
          bs[5] = (byte) (seed >>> 13);
          seed = 1732287832;
          bs[6] = (byte) (seed >>> 20);
          seed = 2140289393;
          bs[7] = (byte) (seed >>> 7);
          seed = 2041753885;
          bs[8] = (byte) (seed >>> 24);
          seed = 1428053134;
          bs[9] = (byte) (seed >>> 9);
          seed = 1948131645;
          bs[10] = (byte) (seed >>> 24);
          seed = -501053238;
          bs[11] = (byte) (seed >>> 1);
          seed = -685547038;
          bs[12] = (byte) (seed >>> 2);
          seed = 334974221;
          bs[13] = (byte) (seed >>> 12);
          return new String(bs);
        }
      }.toString()),
      StringDecoder.decode(new Object() {
        private int seed = 0;

        @Override
        public final String toString() {
          // This builds the description the same way, from 21 bytes.
          byte[] bs = new byte[21];
          seed = 1532167497;
          bs[0] = (byte) (seed >>> 19);
          seed = 1880569594;
          bs[1] = (byte) (seed >>> 4);
          seed = -440798524;
          bs[2] = (byte) (seed >>> 1);
          seed = 1172004806;
          bs[3] = (byte) (seed >>> 21);
          seed = -1798419841;
          bs[4] = (byte) (seed >>> 13);
          seed = 852274492;
          bs[5] = (byte) (seed >>> 13);
          seed = 1732287832;
          bs[6] = (byte) (seed >>> 20);
          seed = 2140289393;
          bs[7] = (byte) (seed >>> 7);
          seed = 2041753885;
          bs[8] = (byte) (seed >>> 24);
          seed = 1428053134;
          bs[9] = (byte) (seed >>> 9);
          seed = 1679696189;
          bs[10] = (byte) (seed >>> 24);
          seed = -501053238;
          bs[11] = (byte) (seed >>> 1);
          seed = -685547058;
          bs[12] = (byte) (seed >>> 2);
          seed = 334904589;
          bs[13] = (byte) (seed >>> 12);
          seed = 426955215;
          bs[14] = (byte) (seed >>> 16);
          seed = -1922560727;
          bs[15] = (byte) (seed >>> 5);
          seed = -1761368562;
          bs[16] = (byte) (seed >>> 20);
          seed = 13810216;
          bs[17] = (byte) (seed >>> 7);
          seed = 1095116198;
          bs[18] = (byte) (seed >>> 2);
          seed = 1552645175;
          bs[19] = (byte) (seed >>> 11);
          seed = 176428781;
          bs[20] = (byte) (seed >>> 4);
          return new String(bs);
        }
      }.toString()),
      AllIcons.Actions.Restart);
    this.jobId = jobId;
    this.pipeline = pipeline;
    // Once this is false, update keeps the action disabled for the life of the object, whatever
    // setEnabled is given.
    this.retryable = retryable;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // Enabled only if all of these hold: not switched off from outside, the job is retryable, no
    // retry is in flight, and a project is present. The project is needed because actionPerformed
    // gets JobState from it.
    e.getPresentation().setEnabled(enabled && retryable && !running && e.getProject() != null);
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // update only reads fields and the event's project, so it does not need the UI thread.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // Returning here before running is set means a click with no project leaves the action usable.
    if (project == null) return;
    // This is set before retry is called, so an update that runs while the request is in flight
    // already disables the action. Only the callback clears it, so if the callback never runs, the
    // action stays disabled.
    running = true;
    JobState jobState = JobState.getInstance(e.getProject());
    jobState.retry(jobId, pipeline, () -> running = false);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // This takes effect only on the next update; a retry that has already started is not affected.
    this.enabled = enabled;
  }
}
