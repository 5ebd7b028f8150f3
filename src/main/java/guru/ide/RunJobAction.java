/*
 * Starts one job of a pipeline by passing its id and the pipeline to JobState.run, obtained from
 * the event's project. One constructor takes caller-supplied text and always allows running; the
 * other builds a fixed text, description and Execute icon and takes canRun from the caller. update
 * combines canRun, the enabled flag from setEnabled, the running flag and the presence of a
 * project. running is set on click and cleared by the callback given to JobState.run, which keeps
 * the same job from being started twice at once.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsActions;

import org.jetbrains.annotations.NotNull;

/**
 * Действие запуска джоба.
 */
public final class RunJobAction extends AnAction implements DumbAware, Enableable {
  /**
   * Passed unchanged to JobState.run.
   */
  private final long jobId;
  @NotNull
  private final ExtendedPipeline pipeline;
  /**
   * Fixed per instance: the text constructor always sets it to true, and the other takes it from
   * the caller.
   */
  private final boolean canRun;
  /**
   * Switched from outside through setEnabled. It combines with canRun and running in update.
   */
  private boolean enabled = true;
  /**
   * True from the click until the callback passed to JobState.run runs.
   */
  private boolean running = false;

  /**
   * This builds an action with caller-supplied text but no description or icon, and it can always
   * run unless switched off through setEnabled.
   */
  public RunJobAction(@NotNull @NlsActions.ActionText String text, long jobId, @NotNull ExtendedPipeline pipeline) {
    super(text);
    // Passing false for the mnemonic flag makes characters such as underscores in the text show
    // literally instead of marking a keyboard shortcut.
    getTemplatePresentation().setText(text, false);
    this.jobId = jobId;
    this.pipeline = pipeline;
    canRun = true;
  }

  /**
   * The text and description come from StringDecoder.decode, applied to strings that anonymous
   * objects build from fixed byte arrays; the icon is the platform's Execute icon.
   */
  public RunJobAction(long jobId, @NotNull ExtendedPipeline pipeline, boolean canRun) {
    super(StringDecoder.decode(new Object() {
      private int seed = 0;

      @Override
      public final String toString() {
        // Each of the 12 bytes is the low eight bits of an int constant shifted right, and new
        // String decodes them with the platform default charset.
        byte[] bs = new byte[12];
        seed = -518356911;
        bs[0] = (byte) (seed >>> 14);
        seed = -1418770311;
        bs[1] = (byte) (seed >>> 16);
        seed = -867178635;
        bs[2] = (byte) (seed >>> 21);
        seed = -1817610312;
        bs[3] = (byte) (seed >>> 11);
        seed = -953284929;
        bs[4] = (byte) (seed >>> 20);
        seed = 82523070;
        bs[5] = (byte) (seed >>> 17);
        seed = -842802292;
        bs[6] = (byte) (seed >>> 6);
        seed = 478661818;
        bs[7] = (byte) (seed >>> 2);
        seed = -803562032;
        bs[8] = (byte) (seed >>> 2);
        seed = 643096359;
        bs[9] = (byte) (seed >>> 20);
        seed = 1531909337;
        bs[10] = (byte) (seed >>> 13);
        seed = 1948844173;
        bs[11] = (byte) (seed >>> 24);
        return new String(bs);
      }
    }.toString()), StringDecoder.decode(new Object() {
      private int seed = 0;

      @Override
      public final String toString() {
        // The description is built the same way, from 19 bytes.
        byte[] bs = new byte[19];
        seed = -518356911;
        bs[0] = (byte) (seed >>> 14);
        seed = -1418770311;
        bs[1] = (byte) (seed >>> 16);
        seed = -867178635;
        bs[2] = (byte) (seed >>> 21);
        seed = -1817610312;
        bs[3] = (byte) (seed >>> 11);
        seed = -953284929;
        bs[4] = (byte) (seed >>> 20);
        seed = 82523070;
        bs[5] = (byte) (seed >>> 17);
        seed = -842802292;
        bs[6] = (byte) (seed >>> 6);
        seed = 478661818;
        bs[7] = (byte) (seed >>> 2);
        seed = -803562096;
        bs[8] = (byte) (seed >>> 2);
        seed = 643096359;
        bs[9] = (byte) (seed >>> 20);
        seed = 1531868377;
        bs[10] = (byte) (seed >>> 13);
        seed = 1663631501;
        bs[11] = (byte) (seed >>> 24);
        seed = 925342179;
        bs[12] = (byte) (seed >>> 20);
        seed = -1496107900;
        bs[13] = (byte) (seed >>> 7);
        seed = 1564066363;
        bs[14] = (byte) (seed >>> 10);
        seed = -1167127560;
        bs[15] = (byte) (seed >>> 23);
        seed = 481114151;
        bs[16] = (byte) (seed >>> 13);
        seed = -139665805;
        bs[17] = (byte) (seed >>> 9);
        seed = 1666942707;
        bs[18] = (byte) (seed >>> 14);
        return new String(bs);
      }
    }.toString()), AllIcons.Actions.Execute);
    this.jobId = jobId;
    this.pipeline = pipeline;
    this.canRun = canRun;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // A project is required because actionPerformed gets JobState from it.
    e.getPresentation().setEnabled(enabled && canRun && !running && e.getProject() != null);
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // With no project the method returns before running is set, so nothing is blocked.
    if (project == null) return;
    // This is set before run is called so that an update during the request disables the action.
    // It is cleared only by the callback; if the callback never runs, the action stays disabled.
    running = true;
    JobState jobState = JobState.getInstance(e.getProject());
    jobState.run(jobId, pipeline, () -> running = false);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // This affects only the next update; a run already in flight continues.
    this.enabled = enabled;
  }
}
