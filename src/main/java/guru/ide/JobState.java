/*
 * Runs, retries and cancels CI pipeline jobs in the background and keeps each job's fetched log
 * text in memory, keyed by a help id, for one project. Each job action hands a PipelineRepository
 * call to TaskExecutor inside a BackgroundTask, sends failures to a notification error handler,
 * and on completion refreshes the pipeline through PipelineService. Log text arrives either once
 * through loadLog or repeatedly through startLogPolling. Polled text is stored only while
 * setCurrentJob holds the same job id for that help id. Observers are then told through a per-job
 * event name, and readers pull the new text by character offset with getNextLog.
 */
package guru.ide;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import guru.ide.gitlab.dto.Repo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered as a project-level service, so there is one instance per open project; callers reach
 * it through getInstance rather than the private constructor.
 */
@Service(Service.Level.PROJECT)
public final class JobState extends Observable implements Disposable {

    /**
     * Used only by the polling loop, which logs fetch failures as warnings instead of showing a
     * notification on every tick.
     */
    private static final Logger LOG = Logger.getInstance(JobState.class);

    private final @NotNull Project project;

    /**
     * Full log text last fetched for each help id, replaced whole on every fetch. It is a
     * concurrent map because background tasks and polling ticks write it while other callers read
     * it through getNextLog.
     */
    private final @NotNull Map<@NotNull String, @NotNull String> logs = new ConcurrentHashMap<>();
    /**
     * The job id each help id is currently showing. Polling ticks compare against this before
     * storing a log, so text for a job that is no longer current is fetched but never written to
     * logs.
     */
    private final @NotNull Map<@NotNull String, @NotNull Long> jobIds = new ConcurrentHashMap<>();

    /**
     * Delay in milliseconds passed to scheduleIfAbsent ahead of the configured poll interval when
     * polling starts. It is shared by all instances because it is static.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static long pollDelay = 200;

    /**
     * The platform creates the service through getInstance, so the project is fixed for the
     * service's whole life and is used for notifications and the disposal check.
     */
    private JobState(@NotNull Project project) {
        this.project = project;
    }

    /**
     * Returns only the part of the stored log from character offset from onward, so a reader that
     * remembers how much it has shown can append just the new text. Returns null when nothing is
     * stored for the help id or when from has reached the end.
     */
    @Nullable
    public String getNextLog(@NotNull String helpId, int from) {
        // Reads the whole stored text; it may be replaced by a concurrent fetch between calls, but
        // within this call one snapshot is used.
        final var whole = logs.get(helpId);

        // Example: with a stored log of length 10, from = 4 yields the 6 characters at offsets 4
        // to 9, while from = 10 or more yields null, as does a missing entry.
        return whole != null && from < whole.length() ? whole.substring(from) : null;
    }

    /**
     * Drops the stored text for the help id; getNextLog then returns null until a later loadLog or
     * polling tick stores it again.
     */
    public void removeLog(@NotNull String helpId) {
        logs.remove(helpId);
    }

    /**
     * Records which job a help id currently shows, or clears it when jobId is null. Once cleared,
     * polling for that help id keeps fetching but stops storing text and stops notifying
     * observers.
     */
    public void setCurrentJob(@NotNull String helpId, @Nullable Long jobId) {
        if (jobId == null) {
            jobIds.remove(helpId);
        } else {
            // Replaces any earlier job id for the same help id, so only ticks for the newest job
            // pass the match check in startLogPolling.
            jobIds.put(helpId, jobId);
        }
    }

    /**
     * Starts one job in a background task. The caller's onFinally hook goes to the task, failures
     * go to notifyRunFailed's handler, and the returned refresh consumer runs on completion so the
     * pipeline view picks up the new job status.
     */
    public void run(
            long jobId,
            @NotNull ExtendedPipeline pipeline,
            @NotNull Runnable onFinally
    ) {
        // The second BackgroundTask argument is a string assembled by a throwaway object's
        // toString and passed through StringDecoder.decode before the task is built.
        TaskExecutor.execute(new BackgroundTask(
                project,
                StringDecoder.decode(new Object() {
                    // Scratch field holding each int just before it is shifted; it is overwritten
                    // for every byte and carries nothing between calls.
                    private int bits = 0;

                    @Override
                    public String toString() {
                        // Each of the 22 bytes is an int shifted right without sign extension,
                        // with the cast keeping only its low 8 bits.
                        byte[] bs = new byte[22];
                        bits = 585685663;
                        bs[0] = (byte) (bits >>> 6);
                        bits = 1534606479;
                        bs[1] = (byte) (bits >>> 19);
                        bits = -2033560018;
                        bs[2] = (byte) (bits >>> 4);
                        bits = -440059247;
                        bs[3] = (byte) (bits >>> 21);
                        bits = -1674241437;
                        bs[4] = (byte) (bits >>> 22);
                        bits = 1983467160;
                        bs[5] = (byte) (bits >>> 15);
                        bits = 1572854164;
                        bs[6] = (byte) (bits >>> 18);
                        bits = -1713451856;
                        bs[7] = (byte) (bits >>> 22);
                        bits = 478311170;
                        bs[8] = (byte) (bits >>> 22);
                        bits = 1868954699;
                        bs[9] = (byte) (bits >>> 16);
                        bits = 225667446;
                        bs[10] = (byte) (bits >>> 16);
                        bits = 15114405;
                        bs[11] = (byte) (bits >>> 17);
                        bits = 535565916;
                        bs[12] = (byte) (bits >>> 1);
                        bits = -1643061961;
                        bs[13] = (byte) (bits >>> 6);
                        bits = -942125776;
                        bs[14] = (byte) (bits >>> 5);
                        bits = -1406232227;
                        bs[15] = (byte) (bits >>> 13);
                        bits = -374317908;
                        bs[16] = (byte) (bits >>> 18);
                        bits = -443768794;
                        bs[17] = (byte) (bits >>> 13);
                        bits = -240862971;
                        bs[18] = (byte) (bits >>> 10);
                        bits = 2061820576;
                        bs[19] = (byte) (bits >>> 17);
                        bits = -198360146;
                        bs[20] = (byte) (bits >>> 3);
                        bits = 768472108;
                        bs[21] = (byte) (bits >>> 21);
                        // The bytes become a String through the platform default charset, and that
                        // String is what decode receives.
                        return new String(bs);
                    }
                }.toString()),
                BackgroundTask.configure(
                        BackgroundTask.createTask(
                                /* onSuccess      = */ null,
                                /* onError        = */ notifyRunFailed(),
                                /* onFinally      = */ onFinally,
                                /* progressTask   = */ () -> PipelineRepository.getInstance().runJob(
                                        jobId,
                                        pipeline.repo
                                )
                        ),
                        /* configure = */ task -> task.setTitle(StringDecoder.decode("LTEQdDMYIiQ1FigQJTo=")),
                        /*onComplete=*/ getRefreshPipelineJobTask(pipeline)
                )
        ));
    }

    /**
     * Same as the single-job run, but passes job variables to runJob. No onFinally hook is given,
     * so callers get no completion callback from this overload.
     */
    public void run(
            long jobId,
            @NotNull ExtendedPipeline pipeline,
            @NotNull List<@NotNull JobVariable> vars
    ) {
        // Built the same way as the first overload, except that the progress task forwards vars to
        // runJob and onFinally is null.
        TaskExecutor.execute(new BackgroundTask(
                project,
                StringDecoder.decode(new Object() {
                    // Scratch field for the byte assembly below, reset on every toString call.
                    private int bits = 0;

                    @Override
                    public String toString() {
                        // These 22 byte inputs are identical to the first overload's, so both
                        // overloads give BackgroundTask the same decoded argument.
                        byte[] bs = new byte[22];
                        bits = 585685663;
                        bs[0] = (byte) (bits >>> 6);
                        bits = 1534606479;
                        bs[1] = (byte) (bits >>> 19);
                        bits = -2033560018;
                        bs[2] = (byte) (bits >>> 4);
                        bits = -440059247;
                        bs[3] = (byte) (bits >>> 21);
                        bits = -1674241437;
                        bs[4] = (byte) (bits >>> 22);
                        bits = 1983467160;
                        bs[5] = (byte) (bits >>> 15);
                        bits = 1572854164;
                        bs[6] = (byte) (bits >>> 18);
                        bits = -1713451856;
                        bs[7] = (byte) (bits >>> 22);
                        bits = 478311170;
                        bs[8] = (byte) (bits >>> 22);
                        bits = 1868954699;
                        bs[9] = (byte) (bits >>> 16);
                        bits = 225667446;
                        bs[10] = (byte) (bits >>> 16);
                        bits = 15114405;
                        bs[11] = (byte) (bits >>> 17);
                        bits = 535565916;
                        bs[12] = (byte) (bits >>> 1);
                        bits = -1643061961;
                        bs[13] = (byte) (bits >>> 6);
                        bits = -942125776;
                        bs[14] = (byte) (bits >>> 5);
                        bits = -1406232227;
                        bs[15] = (byte) (bits >>> 13);
                        bits = -374317908;
                        bs[16] = (byte) (bits >>> 18);
                        bits = -443768794;
                        bs[17] = (byte) (bits >>> 13);
                        bits = -240862971;
                        bs[18] = (byte) (bits >>> 10);
                        bits = 2061820576;
                        bs[19] = (byte) (bits >>> 17);
                        bits = -198360146;
                        bs[20] = (byte) (bits >>> 3);
                        bits = 768472108;
                        bs[21] = (byte) (bits >>> 21);
                        return new String(bs);
                    }
                }.toString()),
                BackgroundTask.configure(
                        BackgroundTask.createTask(
                                /* onSuccess      = */ null,
                                /* onError        = */ notifyRunFailed(),
                                /* onFinally      = */ null,
                                /* progressTask   = */ () -> PipelineRepository.getInstance().runJob(
                                        jobId,
                                        pipeline.repo,
                                        vars
                                )
                        ),
                        /* configure = */ task -> task.setTitle(StringDecoder.decode("LTEQdDMYIiQ1FigQJTo=")),
                        /*onComplete=*/ getRefreshPipelineJobTask(pipeline)
                )
        ));
    }

    /**
     * Builds a fresh error handler on each call from two decoded strings. Both run overloads call
     * it once per invocation and pass the result as the task's onError.
     */
    private @NotNull Consumer<@NotNull Exception> notifyRunFailed() {
        return CicdNotificationService.getInstance(project).createErrorHandler(
                StringDecoder.decode(new Object() {
                    private int bits = 0;

                    @Override
                    public String toString() {
                        // Builds the first handler argument from 20 shifted ints, each cast down
                        // to its low 8 bits.
                        byte[] bs = new byte[20];
                        bits = 585685663;
                        bs[0] = (byte) (bits >>> 6);
                        bits = 1534606479;
                        bs[1] = (byte) (bits >>> 19);
                        bits = -2033560018;
                        bs[2] = (byte) (bits >>> 4);
                        bits = -440059247;
                        bs[3] = (byte) (bits >>> 21);
                        bits = -1665852829;
                        bs[4] = (byte) (bits >>> 22);
                        bits = 1983565464;
                        bs[5] = (byte) (bits >>> 15);
                        bits = 1572592020;
                        bs[6] = (byte) (bits >>> 18);
                        bits = -1952527184;
                        bs[7] = (byte) (bits >>> 22);
                        bits = 427979522;
                        bs[8] = (byte) (bits >>> 22);
                        bits = 1868692555;
                        bs[9] = (byte) (bits >>> 16);
                        bits = 225012086;
                        bs[10] = (byte) (bits >>> 16);
                        bits = 14196901;
                        bs[11] = (byte) (bits >>> 17);
                        bits = 535566026;
                        bs[12] = (byte) (bits >>> 1);
                        bits = -1643062985;
                        bs[13] = (byte) (bits >>> 6);
                        bits = -942127664;
                        bs[14] = (byte) (bits >>> 5);
                        bits = -1406232227;
                        bs[15] = (byte) (bits >>> 13);
                        bits = -375104340;
                        bs[16] = (byte) (bits >>> 18);
                        bits = -443645914;
                        bs[17] = (byte) (bits >>> 13);
                        bits = -240799483;
                        bs[18] = (byte) (bits >>> 10);
                        bits = 2060116640;
                        bs[19] = (byte) (bits >>> 17);
                        return new String(bs);
                    }
                }.toString()),
                StringDecoder.decode(new Object() {
                    private int bits = 0;

                    @Override
                    public String toString() {
                        // Builds the second handler argument from 22 shifted ints in the same way;
                        // its inputs differ from the first argument's at several positions.
                        byte[] bs = new byte[22];
                        bits = 585685663;
                        bs[0] = (byte) (bits >>> 6);
                        bits = 1534606479;
                        bs[1] = (byte) (bits >>> 19);
                        bits = -2033560018;
                        bs[2] = (byte) (bits >>> 4);
                        bits = -440059247;
                        bs[3] = (byte) (bits >>> 21);
                        bits = -1665852829;
                        bs[4] = (byte) (bits >>> 22);
                        bits = 1983565464;
                        bs[5] = (byte) (bits >>> 15);
                        bits = 1572592020;
                        bs[6] = (byte) (bits >>> 18);
                        bits = -1952527184;
                        bs[7] = (byte) (bits >>> 22);
                        bits = 427979522;
                        bs[8] = (byte) (bits >>> 22);
                        bits = 1868692555;
                        bs[9] = (byte) (bits >>> 16);
                        bits = 225012086;
                        bs[10] = (byte) (bits >>> 16);
                        bits = 14196901;
                        bs[11] = (byte) (bits >>> 17);
                        bits = 535566026;
                        bs[12] = (byte) (bits >>> 1);
                        bits = -1643062985;
                        bs[13] = (byte) (bits >>> 6);
                        bits = -942127664;
                        bs[14] = (byte) (bits >>> 5);
                        bits = -1406371491;
                        bs[15] = (byte) (bits >>> 13);
                        bits = -373531476;
                        bs[16] = (byte) (bits >>> 18);
                        bits = -443695066;
                        bs[17] = (byte) (bits >>> 13);
                        bits = -240791291;
                        bs[18] = (byte) (bits >>> 10);
                        bits = 2060116640;
                        bs[19] = (byte) (bits >>> 17);
                        bits = -198360202;
                        bs[20] = (byte) (bits >>> 3);
                        bits = 781055020;
                        bs[21] = (byte) (bits >>> 21);
                        return new String(bs);
                    }
                }.toString())
        );
    }

    /**
     * Runs several jobs at once inside one background task. The task waits for all of them,
     * reports partial failure through a single notification, then runs onFinally and the pipeline
     * refresh like the single-job run.
     */
    public void runAll(
            @NotNull List<@NotNull Long> jobIds,
            @NotNull ExtendedPipeline pipeline,
            @NotNull Runnable onFinally
    ) {
        // The executor is looked up once, outside the progress task, and captured by the lambda
        // that submits each job.
        final var executor = TaskExecutor.getInstance();
        TaskExecutor.execute(new BackgroundTask(
                project,
                StringDecoder.decode("EQsJEDAKITMgVC5h"),
                BackgroundTask.configure(
                        BackgroundTask.createTask(
                                /* onSuccess      = */ null,
                                /* onError        = */ notifyRunAllFailed(),
                                /* onFinally      = */ onFinally,
                                /* progressTask   = */ () -> {
                                    // Looked up inside the progress task, so the repository is
                                    // fetched on the background thread just before the jobs start.
                                    final var repository = PipelineRepository.getInstance();

                                    // Submits one executor task per job id right away, so all jobs
                                    // run concurrently; toList collects the futures in the same
                                    // order as jobIds.
                                    final var futures = jobIds.stream()
                                            .map(jobId -> executor.submit(() -> {
                                                        // Each job catches its own exception and reports
                                                        // false, so one failing job neither cancels the
                                                        // others nor throws out of its future.
                                                        try {
                                                            repository.runJob(jobId, pipeline.repo);
                                                            return true;
                                                        } catch (@SuppressWarnings("OverlyBroadCatchBlock") @NotNull Exception ignored) {
                                                            // The exception itself is dropped; only the fact of
                                                            // failure reaches the success list.
                                                            return false;
                                                        }
                                                    })
                                            )
                                            .toList();

                                    // Collects one result per future in submission order; with an
                                    // empty jobIds list it stays empty and no notification is
                                    // shown.
                                    final List<Boolean> success = new ArrayList<>();
                                    // Waits on each future in turn. A slow first job delays
                                    // reading the later ones but does not shorten their own time
                                    // limits, since each get starts its own wait.
                                    for (final var future : futures) {
                                        // Waits at most 300000 ms (five minutes) per job. A
                                        // timeout or interruption makes get throw out of the
                                        // progress task, which then goes to the onError handler
                                        // instead of the success check.
                                        success.add(future.get(
                                                300000L,
                                                TimeUnit.MILLISECONDS
                                        ));
                                    }

                                    // Example: for job ids [1, 2, 3] where job 2 throws, the list
                                    // is [true, false, true], so one failure notification is
                                    // shown; [true, true] shows nothing.
                                    if (success.contains(false)) {
                                        reportRunAllFailure();
                                    }
                                }
                        ),
                        /*configure =*/ task -> task.setTitle(StringDecoder.decode("NyoVHxUIMisUEBArJRE=")),
                        /*onComplete=*/ getRefreshPipelineJobTask(pipeline)
                )
        ));
    }

    /**
     * Handler for exceptions that escape the whole runAll progress task, such as a timed-out or
     * interrupted wait, as opposed to single job failures, which reportRunAllFailure covers.
     */
    private @NotNull Consumer<@NotNull Exception> notifyRunAllFailed() {
        return CicdNotificationService.getInstance(project).createErrorHandler(
                StringDecoder.decode("GR9HJDRvWBstVhs6"),
                StringDecoder.decode("GR9HJDRvWBstVhs6d1F6")
        );
    }

    /**
     * Shows one notification with two decoded strings and a null third argument when at least one
     * job in runAll reported false; it is called on the background thread inside the progress
     * task.
     */
    private void reportRunAllFailure() {
        CicdNotificationService.getInstance(project).showNotification(
                StringDecoder.decode("MhUBNksLJF8yBSMS"),
                StringDecoder.decode("HxUxKVk4MyIHJDda"),
                null
        );
    }

    /**
     * Retries one job by the same pattern as the single-job run: repository call in the
     * background, failures to notifyRetryFailed's handler, then the caller's onFinally and a
     * pipeline refresh.
     */
    public void retry(
            long jobId,
            @NotNull ExtendedPipeline pipeline,
            @NotNull Runnable onFinally
    ) {
        // The retry task uses its own decoded title strings, separate from the ones run uses.
        TaskExecutor.execute(new BackgroundTask(
                project,
                StringDecoder.decode("NC4UMB8mKii/WSdR"),
                BackgroundTask.configure(
                        BackgroundTask.createTask(
                                /* onSuccess      = */ null,
                                /* onError        = */ notifyRetryFailed(),
                                /* onFinally      = */ onFinally,
                                /* progressTask   = */ () -> PipelineRepository.getInstance().retryJob(jobId, pipeline.repo)
                        ),
                        /*configure =*/ task -> task.setTitle(StringDecoder.decode("NC4UMB8mKii/WSdRVydR")),
                        /*onComplete=*/ getRefreshPipelineJobTask(pipeline)
                )
        ));
    }

    /**
     * Fresh error handler for retry failures, built from two decoded strings each time retry is
     * called.
     */
    private @NotNull Consumer<@NotNull Exception> notifyRetryFailed() {
        return CicdNotificationService.getInstance(project).createErrorHandler(
                StringDecoder.decode("Iic6NjwmKDRSGThf"),
                StringDecoder.decode("Iic6NjwmKDRSGThfNhY3")
        );
    }

    /**
     * Cancels one job by the same background-task pattern, calling cancelJob and refreshing the
     * pipeline afterwards so the cancelled status shows up.
     */
    public void cancel(
            long jobId,
            @NotNull ExtendedPipeline pipeline,
            @NotNull Runnable onFinally
    ) {
        // The same wiring as retry: only the repository method, the title strings and the error
        // handler differ.
        TaskExecutor.execute(new BackgroundTask(
                project,
                StringDecoder.decode("NDMFVTsCJwghXjJO"),
                BackgroundTask.configure(
                        BackgroundTask.createTask(
                                /* onSuccess      = */ null,
                                /* onError        = */ notifyCancelFailed(),
                                /* onFinally      = */ onFinally,
                                /* progressTask   = */ () -> PipelineRepository.getInstance().cancelJob(jobId, pipeline.repo)
                        ),
                        /*configure =*/ task -> task.setTitle(StringDecoder.decode("NDMFVTsCJwghXjJOVQNB")),
                        /*onComplete=*/ getRefreshPipelineJobTask(pipeline)
                )
        ));
    }

    /**
     * Fresh error handler for cancel failures, built from two decoded strings on each cancel call.
     */
    private @NotNull Consumer<@NotNull Exception> notifyCancelFailed() {
        return CicdNotificationService.getInstance(project).createErrorHandler(
                StringDecoder.decode("GUwLKzU7Lg5bHhMt"),
                StringDecoder.decode("GUwLKzU7Lg5bHhMtMGIk")
        );
    }

    /**
     * Returns the onComplete consumer that run, retry, cancel and runAll hand to
     * BackgroundTask.configure. PipelineService.refreshPipeline builds it from the pipeline and a
     * newly created error handler, so every action gets its own refresh step.
     */
    private @NotNull Consumer<BackgroundTask.@NotNull ProgressTask> getRefreshPipelineJobTask(@NotNull ExtendedPipeline pipeline) {
        return PipelineService.getInstance(project).refreshPipeline(
                pipeline,
                CicdNotificationService.getInstance(project).createErrorHandler(
                        StringDecoder.decode(new Object() {
                            private int bits = 0;

                            @Override
                            public String toString() {
                                // First error-handler argument: 24 bytes, each from an int shifted
                                // right and cast to its low 8 bits.
                                byte[] bs = new byte[24];
                                bits = -82143663;
                                bs[0] = (byte) (bits >>> 14);
                                bits = -735649824;
                                bs[1] = (byte) (bits >>> 9);
                                bits = 1156338754;
                                bs[2] = (byte) (bits >>> 13);
                                bits = -1858008145;
                                bs[3] = (byte) (bits >>> 6);
                                bits = -1369531246;
                                bs[4] = (byte) (bits >>> 6);
                                bits = -650149481;
                                bs[5] = (byte) (bits >>> 2);
                                bits = 1333113657;
                                bs[6] = (byte) (bits >>> 7);
                                bits = 1917373870;
                                bs[7] = (byte) (bits >>> 24);
                                bits = 1523218883;
                                bs[8] = (byte) (bits >>> 17);
                                bits = 7537282;
                                bs[9] = (byte) (bits >>> 16);
                                bits = -509586435;
                                bs[10] = (byte) (bits >>> 18);
                                bits = 774762161;
                                bs[11] = (byte) (bits >>> 24);
                                bits = 107691625;
                                bs[12] = (byte) (bits >>> 20);
                                bits = -332724553;
                                bs[13] = (byte) (bits >>> 21);
                                bits = -2037045205;
                                bs[14] = (byte) (bits >>> 20);
                                bits = -1578586723;
                                bs[15] = (byte) (bits >>> 5);
                                bits = 36358860;
                                bs[16] = (byte) (bits >>> 9);
                                bits = -1661770545;
                                bs[17] = (byte) (bits >>> 8);
                                bits = -22782608;
                                bs[18] = (byte) (bits >>> 9);
                                bits = 1305498007;
                                bs[19] = (byte) (bits >>> 18);
                                bits = -1704505199;
                                bs[20] = (byte) (bits >>> 22);
                                bits = 1951209157;
                                bs[21] = (byte) (bits >>> 24);
                                bits = -522610613;
                                bs[22] = (byte) (bits >>> 17);
                                bits = 1180598322;
                                bs[23] = (byte) (bits >>> 20);
                                return new String(bs);
                            }
                        }.toString()),
                        StringDecoder.decode(new Object() {
                            private int bits = 0;

                            @Override
                            public String toString() {
                                // Second error-handler argument: 26 bytes whose first 19 inputs
                                // match the 24-byte string above, after which the inputs differ.
                                byte[] bs = new byte[26];
                                bits = -82143663;
                                bs[0] = (byte) (bits >>> 14);
                                bits = -735649824;
                                bs[1] = (byte) (bits >>> 9);
                                bits = 1156338754;
                                bs[2] = (byte) (bits >>> 13);
                                bits = -1858008145;
                                bs[3] = (byte) (bits >>> 6);
                                bits = -1369531246;
                                bs[4] = (byte) (bits >>> 6);
                                bits = -650149481;
                                bs[5] = (byte) (bits >>> 2);
                                bits = 1333113657;
                                bs[6] = (byte) (bits >>> 7);
                                bits = 1917373870;
                                bs[7] = (byte) (bits >>> 24);
                                bits = 1523218883;
                                bs[8] = (byte) (bits >>> 17);
                                bits = 7537282;
                                bs[9] = (byte) (bits >>> 16);
                                bits = -509586435;
                                bs[10] = (byte) (bits >>> 18);
                                bits = 774762161;
                                bs[11] = (byte) (bits >>> 24);
                                bits = 107691625;
                                bs[12] = (byte) (bits >>> 20);
                                bits = -332724553;
                                bs[13] = (byte) (bits >>> 21);
                                bits = -2037045205;
                                bs[14] = (byte) (bits >>> 20);
                                bits = -1578586723;
                                bs[15] = (byte) (bits >>> 5);
                                bits = 36358860;
                                bs[16] = (byte) (bits >>> 9);
                                bits = -1661770545;
                                bs[17] = (byte) (bits >>> 8);
                                bits = -22782608;
                                bs[18] = (byte) (bits >>> 9);
                                bits = 1301041559;
                                bs[19] = (byte) (bits >>> 18);
                                bits = -1679339375;
                                bs[20] = (byte) (bits >>> 22);
                                bits = 1850545861;
                                bs[21] = (byte) (bits >>> 24);
                                bits = -521562037;
                                bs[22] = (byte) (bits >>> 17);
                                bits = 1180598322;
                                bs[23] = (byte) (bits >>> 20);
                                bits = -304859848;
                                bs[24] = (byte) (bits >>> 21);
                                bits = -1238461285;
                                bs[25] = (byte) (bits >>> 13);
                                return new String(bs);
                            }
                        }.toString())
                )
        );
    }

    /**
     * Refreshes the pipeline right away rather than after a task. It uses the refreshPipeline
     * overload that takes an extra string argument ahead of the error handler.
     */
    public void refreshPipelineJob(@NotNull ExtendedPipeline pipeline) {
        PipelineService.getInstance(project).refreshPipeline(
                pipeline,
                StringDecoder.decode(new Object() {
                    private int bits = 0;

                    @Override
                    public String toString() {
                        // The extra middle argument is 26 bytes built from its own set of shifted
                        // ints, distinct from the error-handler strings that follow.
                        byte[] bs = new byte[26];
                        bits = -82143663;
                        bs[0] = (byte) (bits >>> 14);
                        bits = -735649824;
                        bs[1] = (byte) (bits >>> 9);
                        bits = 1156338754;
                        bs[2] = (byte) (bits >>> 13);
                        bits = -1858008145;
                        bs[3] = (byte) (bits >>> 6);
                        bits = -1369531374;
                        bs[4] = (byte) (bits >>> 6);
                        bits = -650149429;
                        bs[5] = (byte) (bits >>> 2);
                        bits = 1333114809;
                        bs[6] = (byte) (bits >>> 7);
                        bits = 1732824494;
                        bs[7] = (byte) (bits >>> 24);
                        bits = 1524922819;
                        bs[8] = (byte) (bits >>> 17);
                        bits = 6619778;
                        bs[9] = (byte) (bits >>> 16);
                        bits = -506702851;
                        bs[10] = (byte) (bits >>> 18);
                        bits = 1932390065;
                        bs[11] = (byte) (bits >>> 24);
                        bits = 48971369;
                        bs[12] = (byte) (bits >>> 20);
                        bits = -292878665;
                        bs[13] = (byte) (bits >>> 21);
                        bits = -2037045205;
                        bs[14] = (byte) (bits >>> 20);
                        bits = -1578586467;
                        bs[15] = (byte) (bits >>> 5);
                        bits = 36362444;
                        bs[16] = (byte) (bits >>> 9);
                        bits = -1661770289;
                        bs[17] = (byte) (bits >>> 8);
                        bits = -22782608;
                        bs[18] = (byte) (bits >>> 9);
                        bits = 1304973719;
                        bs[19] = (byte) (bits >>> 18);
                        bits = -1721282415;
                        bs[20] = (byte) (bits >>> 22);
                        bits = 1716328133;
                        bs[21] = (byte) (bits >>> 24);
                        bits = -521824181;
                        bs[22] = (byte) (bits >>> 17);
                        bits = 1180598322;
                        bs[23] = (byte) (bits >>> 20);
                        bits = -294374088;
                        bs[24] = (byte) (bits >>> 21);
                        bits = -1238559589;
                        bs[25] = (byte) (bits >>> 13);
                        return new String(bs);
                    }
                }.toString()),
                CicdNotificationService.getInstance(project).createErrorHandler(
                        StringDecoder.decode(new Object() {
                            private int bits = 0;

                            @Override
                            public String toString() {
                                // These 24 inputs are identical to the first error-handler string
                                // in getRefreshPipelineJobTask, so both refresh paths report
                                // errors with the same first argument.
                                byte[] bs = new byte[24];
                                bits = -82143663;
                                bs[0] = (byte) (bits >>> 14);
                                bits = -735649824;
                                bs[1] = (byte) (bits >>> 9);
                                bits = 1156338754;
                                bs[2] = (byte) (bits >>> 13);
                                bits = -1858008145;
                                bs[3] = (byte) (bits >>> 6);
                                bits = -1369531246;
                                bs[4] = (byte) (bits >>> 6);
                                bits = -650149481;
                                bs[5] = (byte) (bits >>> 2);
                                bits = 1333113657;
                                bs[6] = (byte) (bits >>> 7);
                                bits = 1917373870;
                                bs[7] = (byte) (bits >>> 24);
                                bits = 1523218883;
                                bs[8] = (byte) (bits >>> 17);
                                bits = 7537282;
                                bs[9] = (byte) (bits >>> 16);
                                bits = -509586435;
                                bs[10] = (byte) (bits >>> 18);
                                bits = 774762161;
                                bs[11] = (byte) (bits >>> 24);
                                bits = 107691625;
                                bs[12] = (byte) (bits >>> 20);
                                bits = -332724553;
                                bs[13] = (byte) (bits >>> 21);
                                bits = -2037045205;
                                bs[14] = (byte) (bits >>> 20);
                                bits = -1578586723;
                                bs[15] = (byte) (bits >>> 5);
                                bits = 36358860;
                                bs[16] = (byte) (bits >>> 9);
                                bits = -1661770545;
                                bs[17] = (byte) (bits >>> 8);
                                bits = -22782608;
                                bs[18] = (byte) (bits >>> 9);
                                bits = 1305498007;
                                bs[19] = (byte) (bits >>> 18);
                                bits = -1704505199;
                                bs[20] = (byte) (bits >>> 22);
                                bits = 1951209157;
                                bs[21] = (byte) (bits >>> 24);
                                bits = -522610613;
                                bs[22] = (byte) (bits >>> 17);
                                bits = 1180598322;
                                bs[23] = (byte) (bits >>> 20);
                                return new String(bs);
                            }
                        }.toString()),
                        StringDecoder.decode(new Object() {
                            private int bits = 0;

                            @Override
                            public String toString() {
                                // These 26 inputs likewise match the second error-handler string
                                // in getRefreshPipelineJobTask.
                                byte[] bs = new byte[26];
                                bits = -82143663;
                                bs[0] = (byte) (bits >>> 14);
                                bits = -735649824;
                                bs[1] = (byte) (bits >>> 9);
                                bits = 1156338754;
                                bs[2] = (byte) (bits >>> 13);
                                bits = -1858008145;
                                bs[3] = (byte) (bits >>> 6);
                                bits = -1369531246;
                                bs[4] = (byte) (bits >>> 6);
                                bits = -650149481;
                                bs[5] = (byte) (bits >>> 2);
                                bits = 1333113657;
                                bs[6] = (byte) (bits >>> 7);
                                bits = 1917373870;
                                bs[7] = (byte) (bits >>> 24);
                                bits = 1523218883;
                                bs[8] = (byte) (bits >>> 17);
                                bits = 7537282;
                                bs[9] = (byte) (bits >>> 16);
                                bits = -509586435;
                                bs[10] = (byte) (bits >>> 18);
                                bits = 774762161;
                                bs[11] = (byte) (bits >>> 24);
                                bits = 107691625;
                                bs[12] = (byte) (bits >>> 20);
                                bits = -332724553;
                                bs[13] = (byte) (bits >>> 21);
                                bits = -2037045205;
                                bs[14] = (byte) (bits >>> 20);
                                bits = -1578586723;
                                bs[15] = (byte) (bits >>> 5);
                                bits = 36358860;
                                bs[16] = (byte) (bits >>> 9);
                                bits = -1661770545;
                                bs[17] = (byte) (bits >>> 8);
                                bits = -22782608;
                                bs[18] = (byte) (bits >>> 9);
                                bits = 1301041559;
                                bs[19] = (byte) (bits >>> 18);
                                bits = -1679339375;
                                bs[20] = (byte) (bits >>> 22);
                                bits = 1850545861;
                                bs[21] = (byte) (bits >>> 24);
                                bits = -521562037;
                                bs[22] = (byte) (bits >>> 17);
                                bits = 1180598322;
                                bs[23] = (byte) (bits >>> 20);
                                bits = -304859848;
                                bs[24] = (byte) (bits >>> 21);
                                bits = -1238461285;
                                bs[25] = (byte) (bits >>> 13);
                                return new String(bs);
                            }
                        }.toString())
                )
        );
    }

    /**
     * Fetches a job's log once in the background and stores it under the job's help id. Unlike
     * polling, it stores the text whether or not setCurrentJob has recorded this job.
     */
    public void loadLog(
            @NotNull Job job,
            @NotNull Repo repo
    ) {
        // A job without an id has nothing to fetch, so the call returns without scheduling any
        // task or notifying observers.
        if (job.jobId == null) {
            return;
        }

        // Runs through createTask directly, without configure, so no pipeline refresh follows a
        // log load.
        TaskExecutor.execute(new BackgroundTask(
                project,
                /*title=*/StringDecoder.decode("LTgCDS8dBCo0HgYG"),
                BackgroundTask.createTask(
                        /* onSuccess    = */ null,
                        /* onError      = */ notifyLoadLogFailed(),
                        /* onFinally    = */ () -> notifyObservers(Events.REFRESH_JOB_LOG(job)),
                        /* progressTask = */ () -> logs.put(
                                job.helpId,
                                PipelineRepository.getInstance().fetchLog(job.jobId, repo)
                        )
                )
        ));
    }

    /**
     * Fresh error handler for failed one-shot log loads, built from two decoded strings on each
     * loadLog call.
     */
    private @NotNull Consumer<@NotNull Exception> notifyLoadLogFailed() {
        return CicdNotificationService.getInstance(project).createErrorHandler(
                StringDecoder.decode("MCwZHRExPT99SzEG"),
                StringDecoder.decode("MCwZHRExPT99SzEGNy5o")
        );
    }

    /**
     * Schedules a repeating log fetch for a job, keyed by its help id, the same key stopLogPolling
     * cancels. The repeat interval is read from SettingsState once, when polling starts.
     */
    public void startLogPolling(
            @NotNull Job job,
            @NotNull Repo repo
    ) {
        // A job without an id is never scheduled, just as in loadLog.
        if (job.jobId == null) {
            return;
        }

        TaskExecutor.getInstance().scheduleIfAbsent(
                job.helpId,
                pollDelay,
                SettingsState.getInstance().getPollIntervalMs(),
                () -> {
                    // Each tick fetches the full log again instead of only new text; readers get
                    // just the new part by passing their offset to getNextLog.
                    try {
                        // The fetch happens before the current-job check, so even ticks whose
                        // result is then thrown away still make the repository call.
                        final var log = PipelineRepository.getInstance().fetchLog(job.jobId, repo);

                        // Example: with jobIds mapping help id h to 42, a tick for job 42 stores
                        // its text and notifies observers. After setCurrentJob(h, 43) or
                        // setCurrentJob(h, null), ticks for job 42 fetch but change nothing.
                        if (jobIds.containsKey(job.helpId) && job.jobId.equals(jobIds.get(job.helpId))) {
                            logs.put(job.helpId, log);
                            // Notification happens only after the text is stored, so an observer
                            // reacting to the event sees the new log through getNextLog.
                            notifyObservers(Events.REFRESH_JOB_LOG(job));
                        }
                    } catch (Exception e) {
                        // Failures are logged and swallowed here, so no exception leaves the tick
                        // and nothing is shown to the user for a failed poll.
                        LOG.warnWithDebug("FzsxIzUwKyhEFzcy", e);
                    }
                }
        );
    }

    /**
     * Static because it needs only the help id; it cancels the scheduled fetch but leaves the
     * stored log and the current-job entry as they are.
     */
    public static void stopLogPolling(@NotNull Job job) {
        TaskExecutor.getInstance().cancel(job.helpId);
    }

    /**
     * Returns false once the project is disposed; this is the hook the Observable base consults
     * before notifying.
     */
    @Override
    protected boolean isNotifiable() {
        return !project.isDisposed();
    }

    /**
     * Clears the stored log text when the service is disposed along with its project.
     */
    @Override
    public void dispose() {
        logs.clear();
    }

    /**
     * Looks up the project's single instance through BeanUtil.getService; the platform creates it
     * on first request through the private constructor.
     */
    public static @NotNull JobState getInstance(@NotNull Project project) {
        return BeanUtil.getService(project, JobState.class);
    }

    /**
     * Holds builders for event names that observers of this service subscribe to.
     */
    public static final class Events {

        /**
         * Returns a fixed 16-byte prefix followed by the job's help id, so each job has its own
         * event name and repeated calls for the same help id give equal strings that observers can
         * match.
         */
        public static @NotNull String REFRESH_JOB_LOG(@NotNull Job job) {
            return new Object() {
                private int bits = 0;

                @Override
                public String toString() {
                    byte[] bs = new byte[16];
                    bits = -82536879;
                    bs[0] = (byte) (bits >>> 14);
                    bits = -735671328;
                    bs[1] = (byte) (bits >>> 9);
                    bits = 1156109378;
                    bs[2] = (byte) (bits >>> 13);
                    bits = -1858005841;
                    bs[3] = (byte) (bits >>> 6);
                    bits = -1369534126;
                    bs[4] = (byte) (bits >>> 6);
                    bits = -650149553;
                    bs[5] = (byte) (bits >>> 2);
                    bits = 1333109817;
                    bs[6] = (byte) (bits >>> 7);
                    bits = 1598606766;
                    bs[7] = (byte) (bits >>> 24);
                    bits = 1519679939;
                    bs[8] = (byte) (bits >>> 17);
                    bits = 5177986;
                    bs[9] = (byte) (bits >>> 16);
                    bits = -519547907;
                    bs[10] = (byte) (bits >>> 18);
                    bits = 1596845745;
                    bs[11] = (byte) (bits >>> 24);
                    bits = 80428649;
                    bs[12] = (byte) (bits >>> 20);
                    bits = -370473289;
                    bs[13] = (byte) (bits >>> 21);
                    bits = -2072696789;
                    bs[14] = (byte) (bits >>> 20);
                    bits = -1578587139;
                    bs[15] = (byte) (bits >>> 5);
                    return new String(bs);
                }
            }.toString() + job.helpId;
        }

        /**
         * Throws if the constructor is reached through reflection, so Events can never be
         * instantiated.
         */
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    /**
     * Gives the Observable base this service as the observed object.
     */
    @Override
    protected @NotNull JobState getObservable() {
        return this;
    }
}
