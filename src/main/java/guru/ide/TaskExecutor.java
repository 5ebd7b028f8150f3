/*
 * Runs work in four ways for the whole application: progress-tracked BackgroundTasks through the
 * platform ProgressManager, plain runnables and callables on a fixed thread pool, delayed and
 * repeating jobs on a scheduled pool, and UI work on the Swing event dispatch thread. Repeating
 * jobs are kept by string id in a map guarded by the instance lock, which scheduleIfAbsent, cancel
 * and dispose share. Both pools live until dispose shuts them down, after which any new submission
 * to them is rejected. Observable reaches it through getInstance to deliver observer callbacks.
 */
package guru.ide;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Application-level service, and a Disposable, so the platform calls dispose when the service is
 * torn down.
 */
@Service(Service.Level.APP)
public final class TaskExecutor implements Disposable {

    private static final Logger logger = Logger.getInstance(TaskExecutor.class);

    /**
     * Maps a caller-chosen id to the future of its repeating schedule. An id stays here until
     * cancel or dispose, and that is what makes scheduleIfAbsent skip it. Those three methods
     * are synchronized, as the service is shared by every project's threads.
     */
    private final @NotNull Map<@NotNull String, @NotNull Future<?>> taskFutures = new HashMap<>();

    /**
     * Serves execute(Runnable) and submit.
     */
    private final @NotNull ExecutorService executorService;

    /**
     * Serves executeWithDelay and scheduleIfAbsent.
     */
    private final @NotNull ScheduledExecutorService scheduledExecutorService;

    /**
     * Each pool is sized to the processor count, so on an 8-core machine each allows up to 8
     * threads, 16 in all.
     */
    public TaskExecutor() {

        var processors = Runtime.getRuntime().availableProcessors();

        executorService = Executors.newFixedThreadPool(processors);

        scheduledExecutorService = Executors.newScheduledThreadPool(processors);
    }

    /**
     * Clearing the map does not cancel the stored futures; shutdown of the scheduled pool cancels
     * periodic tasks but by default still runs one-shot delayed tasks already queued. After this,
     * schedule or execute calls throw RejectedExecutionException.
     */
    @Override
    public synchronized void dispose() {

        taskFutures.clear();

        executorService.shutdown();

        scheduledExecutorService.shutdown();
    }

    /**
     * Static, and uses neither pool: the platform runs the task asynchronously under a fresh
     * background indicator.
     */
    public static void execute(final @NotNull BackgroundTask task) {

        final var processIndicator = new BackgroundableProcessIndicator(task);

        ProgressManager.getInstance().runProcessWithProgressAsynchronously(task, processIndicator);
    }

    /**
     * Like the static execute, but the indicator carries the given modality state.
     */
    public void executeWithModality(final @NotNull ModalityState modalityState,
                                    final @NotNull BackgroundTask task) {
        final var processIndicator = new ModalityProcessIndicator(modalityState, task);

        ProgressManager.getInstance().runProcessWithProgressAsynchronously(task, processIndicator);
    }

    /**
     * Fire-and-forget: an exception from the command ends up with the pool thread's
     * uncaught-exception handler rather than with the caller.
     */
    public void execute(final @NotNull Runnable command) {
        executorService.execute(command);
    }

    /**
     * Runs once after delay milliseconds; the returned future is dropped, so cancel cannot reach
     * it and any exception it throws is never seen.
     */
    public void executeWithDelay(final long delay, final @NotNull Runnable command) {
        scheduledExecutorService.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * An exception inside the task is kept in the future and surfaces as ExecutionException from
     * its get.
     */
    public <T> @NotNull Future<@NotNull T> submit(final @NotNull Callable<@NotNull T> task) {
        return executorService.submit(task);
    }

    /**
     * On the event dispatch thread the runnable runs inline and has finished when this returns;
     * elsewhere it is queued without an explicit modality state.
     */
    public static void executeUi(final @NotNull Runnable runnable) {

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            ApplicationManager.getApplication().invokeLater(runnable);
        }
    }

    /**
     * The modality state applies only to the queued path; an inline run on the event dispatch
     * thread ignores it.
     */
    public void executeUiWithModality(final @NotNull ModalityState modalityState,
                                      final @NotNull Runnable runnable) {

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            ApplicationManager.getApplication().invokeLater(runnable, modalityState);
        }
    }

    /**
     * A second call with an id already present is ignored even if its delays differ. With fixed
     * delay, each run starts delay ms after the previous one ends: initialDelay 1000, delay 5000
     * and runs of 2000 ms start at 1000, 8000 and 15000. If the runnable throws, later runs are
     * suppressed but the id stays mapped, so the same id cannot be rescheduled until cancel.
     */
    public synchronized void scheduleIfAbsent(final @NotNull String taskId, final long initialDelay, final long delay,
                                              final @NotNull Runnable runnable) {

        if (taskFutures.containsKey(taskId)) {
            return;
        }

        final var future = scheduledExecutorService
                .scheduleWithFixedDelay(runnable, initialDelay, delay, TimeUnit.MILLISECONDS);

        taskFutures.put(taskId, future);
    }

    /**
     * cancel(false) lets a run already in progress finish but stops further runs; removing the id
     * lets scheduleIfAbsent use it again. An unknown id does nothing.
     */
    public synchronized void cancel(final @NotNull String taskId) {

        Optional.ofNullable(taskFutures.get(taskId))
                .ifPresent(future -> {
                    future.cancel(false);
                    taskFutures.remove(taskId);
                });
    }

    /**
     * Blocks until the future completes and returns its value; on interruption or a failed task it
     * logs a warning and returns def instead.
     */
    private static <T> @NotNull T getOrDefault(@NotNull Future<@NotNull T> future, @NotNull T def) {
        try {
            return future.get();
        } catch (InterruptedException exception) {

            // The warning text is built when logged, each byte being the low 8 bits of an int
            // shifted right.
            logger.warn(new Object() {
                private int seed = 0;
                @Override
                public final String toString() {
                    byte[] bs = new byte[37];
                    seed = 533734231;
                    bs[0] = (byte)(seed >>> 7);
                    seed = -1458458430;
                    bs[1] = (byte)(seed >>> 7);
                    seed = 885264542;
                    bs[2] = (byte)(seed >>> 23);
                    seed = -1382727064;
                    bs[3] = (byte)(seed >>> 21);
                    seed = -1289074746;
                    bs[4] = (byte)(seed >>> 19);
                    seed = -1306676975;
                    bs[5] = (byte)(seed >>> 23);
                    seed = -1871902744;
                    bs[6] = (byte)(seed >>> 23);
                    seed = -1792301645;
                    bs[7] = (byte)(seed >>> 11);
                    seed = 1018688844;
                    bs[8] = (byte)(seed >>> 15);
                    seed = -1307714714;
                    bs[9] = (byte)(seed >>> 20);
                    seed = -1069132163;
                    bs[10] = (byte)(seed >>> 4);
                    seed = 1986765205;
                    bs[11] = (byte)(seed >>> 2);
                    seed = 976322640;
                    bs[12] = (byte)(seed >>> 23);
                    seed = 54591777;
                    bs[13] = (byte)(seed >>> 11);
                    seed = -1311183281;
                    bs[14] = (byte)(seed >>> 5);
                    seed = -1505126946;
                    bs[15] = (byte)(seed >>> 10);
                    seed = 301701299;
                    bs[16] = (byte)(seed >>> 11);
                    seed = -343929164;
                    bs[17] = (byte)(seed >>> 5);
                    seed = 473491161;
                    bs[18] = (byte)(seed >>> 1);
                    seed = 364392066;
                    bs[19] = (byte)(seed >>> 5);
                    seed = 1761677372;
                    bs[20] = (byte)(seed >>> 7);
                    seed = -1503000552;
                    bs[21] = (byte)(seed >>> 20);
                    seed = 1127812469;
                    bs[22] = (byte)(seed >>> 15);
                    seed = 2121132813;
                    bs[23] = (byte)(seed >>> 13);
                    seed = 1493763802;
                    bs[24] = (byte)(seed >>> 4);
                    seed = 1348043276;
                    bs[25] = (byte)(seed >>> 4);
                    seed = -864767645;
                    bs[26] = (byte)(seed >>> 16);
                    seed = 1511510873;
                    bs[27] = (byte)(seed >>> 22);
                    seed = -1584040671;
                    bs[28] = (byte)(seed >>> 18);
                    seed = -296292288;
                    bs[29] = (byte)(seed >>> 1);
                    seed = 315732194;
                    bs[30] = (byte)(seed >>> 14);
                    seed = -703344917;
                    bs[31] = (byte)(seed >>> 1);
                    seed = -1512847685;
                    bs[32] = (byte)(seed >>> 18);
                    seed = 1946056084;
                    bs[33] = (byte)(seed >>> 8);
                    seed = -1845782846;
                    bs[34] = (byte)(seed >>> 11);
                    seed = -286053738;
                    bs[35] = (byte)(seed >>> 11);
                    seed = 404428595;
                    bs[36] = (byte)(seed >>> 7);
                    return new String(bs);
                }
            }.toString(), exception);

            // Catching InterruptedException clears the thread's interrupt flag; setting it again
            // lets callers up the stack still see the interruption.
            Thread.currentThread().interrupt(); // Restore the interrupted status
        } catch (ExecutionException exception) {
            // Builds its warning from the same 37 byte assignments as the interrupted path.
            logger.warn(new Object() {
                private int seed = 0;
                @Override
                public final String toString() {
                    byte[] bs = new byte[37];
                    seed = 533734231;
                    bs[0] = (byte)(seed >>> 7);
                    seed = -1458458430;
                    bs[1] = (byte)(seed >>> 7);
                    seed = 885264542;
                    bs[2] = (byte)(seed >>> 23);
                    seed = -1382727064;
                    bs[3] = (byte)(seed >>> 21);
                    seed = -1289074746;
                    bs[4] = (byte)(seed >>> 19);
                    seed = -1306676975;
                    bs[5] = (byte)(seed >>> 23);
                    seed = -1871902744;
                    bs[6] = (byte)(seed >>> 23);
                    seed = -1792301645;
                    bs[7] = (byte)(seed >>> 11);
                    seed = 1018688844;
                    bs[8] = (byte)(seed >>> 15);
                    seed = -1307714714;
                    bs[9] = (byte)(seed >>> 20);
                    seed = -1069132163;
                    bs[10] = (byte)(seed >>> 4);
                    seed = 1986765205;
                    bs[11] = (byte)(seed >>> 2);
                    seed = 976322640;
                    bs[12] = (byte)(seed >>> 23);
                    seed = 54591777;
                    bs[13] = (byte)(seed >>> 11);
                    seed = -1311183281;
                    bs[14] = (byte)(seed >>> 5);
                    seed = -1505126946;
                    bs[15] = (byte)(seed >>> 10);
                    seed = 301701299;
                    bs[16] = (byte)(seed >>> 11);
                    seed = -343929164;
                    bs[17] = (byte)(seed >>> 5);
                    seed = 473491161;
                    bs[18] = (byte)(seed >>> 1);
                    seed = 364392066;
                    bs[19] = (byte)(seed >>> 5);
                    seed = 1761677372;
                    bs[20] = (byte)(seed >>> 7);
                    seed = -1503000552;
                    bs[21] = (byte)(seed >>> 20);
                    seed = 1127812469;
                    bs[22] = (byte)(seed >>> 15);
                    seed = 2121132813;
                    bs[23] = (byte)(seed >>> 13);
                    seed = 1493763802;
                    bs[24] = (byte)(seed >>> 4);
                    seed = 1348043276;
                    bs[25] = (byte)(seed >>> 4);
                    seed = -864767645;
                    bs[26] = (byte)(seed >>> 16);
                    seed = 1511510873;
                    bs[27] = (byte)(seed >>> 22);
                    seed = -1584040671;
                    bs[28] = (byte)(seed >>> 18);
                    seed = -296292288;
                    bs[29] = (byte)(seed >>> 1);
                    seed = 315732194;
                    bs[30] = (byte)(seed >>> 14);
                    seed = -703344917;
                    bs[31] = (byte)(seed >>> 1);
                    seed = -1512847685;
                    bs[32] = (byte)(seed >>> 18);
                    seed = 1946056084;
                    bs[33] = (byte)(seed >>> 8);
                    seed = -1845782846;
                    bs[34] = (byte)(seed >>> 11);
                    seed = -286053738;
                    bs[35] = (byte)(seed >>> 11);
                    seed = 404428595;
                    bs[36] = (byte)(seed >>> 7);
                    return new String(bs);
                }
            }.toString(), exception);
        }
        // Reached only after a caught exception, since a successful get returns from inside the
        // try.
        return def;
    }

    /**
     * Observable.notifyObservers obtains the shared instance here.
     */
    public static @NotNull TaskExecutor getInstance() {
        return BeanUtil.getService(TaskExecutor.class);
    }
}
