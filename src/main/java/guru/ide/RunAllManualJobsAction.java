/*
 * Starts several jobs of one pipeline with a single call to JobState.runAll, given the ids of the
 * jobs passed to the constructor. The constructor keeps only the non-null job ids and fixes the
 * label, description and Execute icon. update enables the action only while setEnabled has not
 * switched it off, no runAll call is pending and a project exists. actionPerformed raises the
 * running flag before calling runAll and passes a callback that lowers it, so the same batch
 * cannot be started twice at once.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Starts all the given jobs of a pipeline with one call to JobState.runAll. The action stays
 * disabled while that call is in flight.
 */
public final class RunAllManualJobsAction extends AnAction implements DumbAware, Enableable {
  /**
   * This is a new list built in the constructor, so later changes to the caller's jobs list do not
   * reach it. Stream.toList returns an unmodifiable list, and it keeps the order of the input.
   */
  @NotNull
  private final List<@NotNull Long> jobIds;
  @NotNull
  private final ExtendedPipeline pipeline;
  /**
   * Written by setEnabled; it starts as true.
   */
  private boolean enabled = true;
  /**
   * True from the click until the callback passed to JobState.runAll runs. Unlike the other job
   * actions, this class has no per-job flag such as retryable or canRun; only this flag and
   * enabled gate the action.
   */
  private boolean running = false;

  /**
   * The jobs list is read once here and not kept; only its ids and the pipeline are stored.
   */
  public RunAllManualJobsAction(@NotNull List<@NotNull Job> jobs, @NotNull ExtendedPipeline pipeline) {
    super(
      StringDecoder.decode(new Object() {
        private int seed = 0;

        @Override
        public final String toString() {
          // The 23 bytes of the text are each the low eight bits of an int constant shifted right,
          // and new String decodes them with the platform default charset.
          byte[] bs = new byte[23];
          seed = -1286462153;
          bs[0] = (byte) (seed >>> 19);
          seed = 2014771372;
          bs[1] = (byte) (seed >>> 12);
          seed = 1280979458;
          bs[2] = (byte) (seed >>> 21);
          seed = 1927819302;
          bs[3] = (byte) (seed >>> 20);
          seed = -1184409469;
          bs[4] = (byte) (seed >>> 23);
          seed = -580724074;
          bs[5] = (byte) (seed >>> 22);
          seed = -1478771100;
          bs[6] = (byte) (seed >>> 14);
          seed = -1838469469;
          bs[7] = (byte) (seed >>> 8);
          seed = 1708951065;
          bs[8] = (byte) (seed >>> 4);
          seed = -820404814;
          bs[9] = (byte) (seed >>> 2);
          seed = 1571984181;
          bs[10] = (byte) (seed >>> 18);
          seed = 635146705;
          bs[11] = (byte) (seed >>> 21);
          seed = -1988512577;
          bs[12] = (byte) (seed >>> 10);
          seed = -872062699;
          bs[13] = (byte) (seed >>> 8);
          seed = 1110301625;
          bs[14] = (byte) (seed >>> 13);
          seed = -1014061908;
          bs[15] = (byte) (seed >>> 13);
          seed = 521323271;
          bs[16] = (byte) (seed >>> 9);
          seed = 1631902097;
          bs[17] = (byte) (seed >>> 9);
          seed = 314775405;
          bs[18] = (byte) (seed >>> 7);
          seed = -1612892272;
          bs[19] = (byte) (seed >>> 14);
          seed = 427244990;
          bs[20] = (byte) (seed >>> 22);
          seed = -935034398;
          bs[21] = (byte) (seed >>> 2);
          seed = 975449366;
          bs[22] = (byte) (seed >>> 23);
          return new String(bs);
        }
      }.toString()),
      StringDecoder.decode(new Object() {
        private int seed = 0;

        @Override
        public final String toString() {
          // The description is built the same way, from 30 bytes.
          byte[] bs = new byte[30];
          seed = -1286462153;
          bs[0] = (byte) (seed >>> 19);
          seed = 2014771372;
          bs[1] = (byte) (seed >>> 12);
          seed = 1280979458;
          bs[2] = (byte) (seed >>> 21);
          seed = 1927819302;
          bs[3] = (byte) (seed >>> 20);
          seed = -1184409469;
          bs[4] = (byte) (seed >>> 23);
          seed = -580724074;
          bs[5] = (byte) (seed >>> 22);
          seed = -1478771100;
          bs[6] = (byte) (seed >>> 14);
          seed = -1838469469;
          bs[7] = (byte) (seed >>> 8);
          seed = 1708951065;
          bs[8] = (byte) (seed >>> 4);
          seed = -820404814;
          bs[9] = (byte) (seed >>> 2);
          seed = 1571984181;
          bs[10] = (byte) (seed >>> 18);
          seed = 635146705;
          bs[11] = (byte) (seed >>> 21);
          seed = -1988512577;
          bs[12] = (byte) (seed >>> 10);
          seed = -872062699;
          bs[13] = (byte) (seed >>> 8);
          seed = 1110301625;
          bs[14] = (byte) (seed >>> 13);
          seed = -1014061908;
          bs[15] = (byte) (seed >>> 13);
          seed = 521323271;
          bs[16] = (byte) (seed >>> 9);
          seed = 1631902097;
          bs[17] = (byte) (seed >>> 9);
          seed = 314775405;
          bs[18] = (byte) (seed >>> 7);
          seed = -1613154416;
          bs[19] = (byte) (seed >>> 14);
          seed = 427244990;
          bs[20] = (byte) (seed >>> 22);
          seed = -935034418;
          bs[21] = (byte) (seed >>> 2);
          seed = 832843030;
          bs[22] = (byte) (seed >>> 23);
          seed = 820342594;
          bs[23] = (byte) (seed >>> 17);
          seed = -1204967477;
          bs[24] = (byte) (seed >>> 10);
          seed = 999169415;
          bs[25] = (byte) (seed >>> 13);
          seed = 1962347488;
          bs[26] = (byte) (seed >>> 24);
          seed = -2015147612;
          bs[27] = (byte) (seed >>> 11);
          seed = 372329955;
          bs[28] = (byte) (seed >>> 5);
          seed = -925440088;
          bs[29] = (byte) (seed >>> 12);
          return new String(bs);
        }
      }.toString()),
      AllIcons.Actions.Execute);
    // Jobs whose getJobId returns null are dropped rather than passed to runAll. For example, jobs
    // with ids 5, null and 7 give jobIds [5, 7], and a list where every id is null gives an empty
    // jobIds.
    jobIds = jobs.stream().map(Job::getJobId).filter(Objects::nonNull).toList();
    this.pipeline = pipeline;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // A project is required because actionPerformed gets JobState from it.
    e.getPresentation().setEnabled(enabled && !running && e.getProject() != null);
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // With no project the method returns before running is set, so the action stays clickable.
    if (project == null) return;
    // This is raised before runAll so that any update during the request disables the action. It
    // is lowered only by the callback on the next line; if that never runs, the action stays
    // disabled.
    running = true;
    JobState jobState = JobState.getInstance(e.getProject());
    // The whole id list goes in one call, so there is one callback and one running flag for the
    // batch, not one per job.
    jobState.runAll(jobIds, pipeline, () -> running = false);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // This changes only what the next update computes; it does not cancel a runAll call that is
    // already pending.
    this.enabled = enabled;
  }
}
