/*
 * Opens the details of one pipeline in a project tool window when this IDE action runs. update
 * enables and shows the action only when the event carries a project, and actionPerformed looks up
 * the tool window by ActionIds.TOOL_WINDOW_ID. If the tool window is missing, it reports an error
 * and stops; otherwise it starts a background task that fetches the pipeline from
 * PipelineRepository and then, on the UI path, routes the window to those details, shows it and
 * expires any stored notification. The notification field is the only state shared across calls:
 * handle writes it and that UI callback reads it.
 */
package guru.ide;

import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.wm.ToolWindowManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DumbAware keeps the action usable while the IDE is indexing, which fits because nothing here
 * reads indexes. The NotificationHandler side is the single handle method, which only records the
 * notification that a later successful run will expire.
 */
public final class ViewPipelineAction extends AnAction implements DumbAware, NotificationHandler {

    /**
     * Fixed at construction, so every invocation of this action instance fetches and shows this
     * same pipeline.
     */
    @NotNull
    private final ExtendedPipeline pipeline;
    /**
     * Null until handle stores a value, and handle(null) resets it. A successful run expires it
     * but does not clear it, so the same object is still held afterwards and a later successful
     * run calls expire on it again.
     */
    @Nullable
    private Notification notification;

    public ViewPipelineAction(@NotNull ExtendedPipeline pipeline) {
        // Uses AnAction's three-argument form: the first string is the presentation text, the
        // second the description, and the final null means no icon. Both strings are the results
        // of StringDecoder.decode applied to byte strings built inline.
        super(
                StringDecoder.decode(new Object() {

                    // Only scratch storage: each step assigns a constant before shifting it, so
                    // the initial 0 is never read and repeated toString calls give identical
                    // bytes.
                    private int state = 0;

                    // Each byte is an unsigned right shift of a fixed int narrowed by the cast,
                    // which keeps only the low 8 bits of the shifted value. With a shift of 24
                    // that is the top byte of the constant; with a shift of 5 it is bits 5 through
                    // 12.
                    public String toString() {
                        // The array length must match the highest index written plus one; here
                        // indexes 0 through 17 are each assigned exactly once, so no byte is left
                        // at its default.
                        byte[] buf = new byte[18];
                        this.state = 1885526958;
                        buf[0] = (byte) (this.state >>> 24);
                        this.state = 126553391;
                        buf[1] = (byte) (this.state >>> 5);
                        this.state = 1080272645;
                        buf[2] = (byte) (this.state >>> 4);
                        this.state = -649050092;
                        buf[3] = (byte) (this.state >>> 22);
                        this.state = -124059033;
                        buf[4] = (byte) (this.state >>> 14);
                        this.state = 1774125432;
                        buf[5] = (byte) (this.state >>> 24);
                        this.state = -1339177812;
                        buf[6] = (byte) (this.state >>> 13);
                        this.state = -1284807895;
                        buf[7] = (byte) (this.state >>> 3);
                        this.state = -1150395291;
                        buf[8] = (byte) (this.state >>> 9);
                        this.state = 1723915688;
                        buf[9] = (byte) (this.state >>> 6);
                        this.state = -1985632329;
                        buf[10] = (byte) (this.state >>> 18);
                        this.state = -1365089003;
                        buf[11] = (byte) (this.state >>> 8);
                        this.state = 818736892;
                        buf[12] = (byte) (this.state >>> 5);
                        this.state = 895245713;
                        buf[13] = (byte) (this.state >>> 9);
                        this.state = 1955153400;
                        buf[14] = (byte) (this.state >>> 24);
                        this.state = -1397187140;
                        buf[15] = (byte) (this.state >>> 21);
                        this.state = -1004228880;
                        buf[16] = (byte) (this.state >>> 1);
                        this.state = 137816549;
                        buf[17] = (byte) (this.state >>> 9);
                        // new String(byte[]) decodes with the platform default charset, and that
                        // raw string is then passed through StringDecoder.decode before it reaches
                        // the constructor.
                        return new String(buf);
                    }
                }.toString()),
                StringDecoder.decode(new Object() {

                    // Same scratch role as the field in the text block; it is overwritten before
                    // every read.
                    private int state = 0;

                    public String toString() {
                        // Builds 25 bytes for the description. Indexes 0 through 13 use the same
                        // constants and shifts as the text block, so both raw strings share their
                        // first 14 bytes; from index 14 the constants differ.
                        byte[] buf = new byte[25];
                        this.state = 1885526958;
                        buf[0] = (byte) (this.state >>> 24);
                        this.state = 126553391;
                        buf[1] = (byte) (this.state >>> 5);
                        this.state = 1080272645;
                        buf[2] = (byte) (this.state >>> 4);
                        this.state = -649050092;
                        buf[3] = (byte) (this.state >>> 22);
                        this.state = -124059033;
                        buf[4] = (byte) (this.state >>> 14);
                        this.state = 1774125432;
                        buf[5] = (byte) (this.state >>> 24);
                        this.state = -1339177812;
                        buf[6] = (byte) (this.state >>> 13);
                        this.state = -1284807895;
                        buf[7] = (byte) (this.state >>> 3);
                        this.state = -1150395291;
                        buf[8] = (byte) (this.state >>> 9);
                        this.state = 1723915688;
                        buf[9] = (byte) (this.state >>> 6);
                        this.state = -1985632329;
                        buf[10] = (byte) (this.state >>> 18);
                        this.state = -1365089003;
                        buf[11] = (byte) (this.state >>> 8);
                        this.state = 818736892;
                        buf[12] = (byte) (this.state >>> 5);
                        this.state = 895245713;
                        buf[13] = (byte) (this.state >>> 9);
                        this.state = 1686717944;
                        buf[14] = (byte) (this.state >>> 24);
                        this.state = -1397187140;
                        buf[15] = (byte) (this.state >>> 21);
                        this.state = -1004228890;
                        buf[16] = (byte) (this.state >>> 1);
                        this.state = 137807845;
                        buf[17] = (byte) (this.state >>> 9);
                        this.state = 1918518373;
                        buf[18] = (byte) (this.state >>> 24);
                        this.state = -1753985739;
                        buf[19] = (byte) (this.state >>> 5);
                        this.state = 1044962316;
                        buf[20] = (byte) (this.state >>> 6);
                        this.state = 1317970453;
                        buf[21] = (byte) (this.state >>> 21);
                        this.state = 376041448;
                        buf[22] = (byte) (this.state >>> 16);
                        this.state = -17909829;
                        buf[23] = (byte) (this.state >>> 7);
                        this.state = -122229382;
                        buf[24] = (byte) (this.state >>> 12);
                        return new String(buf);
                    }
                }.toString()),
                null
        );
        // Assigned after super because Java requires the superclass constructor call to come
        // first; nothing in that call reads this field.
        this.pipeline = pipeline;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Without a project the action is both disabled and hidden, rather than just greyed out.
        e.getPresentation().setEnabledAndVisible(e.getProject() != null);
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        // BGT asks the platform to call update on a background thread. That matches this update,
        // which only reads the event's project and touches no Swing state; anything added here
        // must stay off the UI.
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // Repeats the project check because every step below needs a non-null project. On null it
        // returns without any notification.
        if (e.getProject() == null) {
            return;
        }

        // The notification service is per project and serves both the missing-window error path
        // and the error handler given to the fetch task.
        var notificationService = CicdNotificationService.getInstance(e.getProject());
        // ToolWindowManager returns null when no tool window with that id is registered for this
        // project, which the next branch handles.
        var toolWindow = ToolWindowManager.getInstance(e.getProject()).getToolWindow(ActionIds.TOOL_WINDOW_ID);
        // Error path: a report is raised and the method returns before any task is created, so no
        // fetch runs when there is nowhere to show its result.
        if (toolWindow == null) {
            notificationService.reportError(
                    StringDecoder.decode(new Object() {

                        private int state = 0;

                        public String toString() {
                            // Builds a 26-byte title. Indexes 0 through 8 reuse the constants of
                            // the text block, and all 26 constants and shifts are identical to
                            // those of the error handler title further down, so both places
                            // produce the same raw string.
                            byte[] buf = new byte[26];
                            this.state = 1885526958;
                            buf[0] = (byte) (this.state >>> 24);
                            this.state = 126553391;
                            buf[1] = (byte) (this.state >>> 5);
                            this.state = 1080272645;
                            buf[2] = (byte) (this.state >>> 4);
                            this.state = -649050092;
                            buf[3] = (byte) (this.state >>> 22);
                            this.state = -124059033;
                            buf[4] = (byte) (this.state >>> 14);
                            this.state = 1774125432;
                            buf[5] = (byte) (this.state >>> 24);
                            this.state = -1339177812;
                            buf[6] = (byte) (this.state >>> 13);
                            this.state = -1284807895;
                            buf[7] = (byte) (this.state >>> 3);
                            this.state = -1150395291;
                            buf[8] = (byte) (this.state >>> 9);
                            this.state = 1723915048;
                            buf[9] = (byte) (this.state >>> 6);
                            this.state = -1984059465;
                            buf[10] = (byte) (this.state >>> 18);
                            this.state = -1365090027;
                            buf[11] = (byte) (this.state >>> 8);
                            this.state = 818736284;
                            buf[12] = (byte) (this.state >>> 5);
                            this.state = 895245713;
                            buf[13] = (byte) (this.state >>> 9);
                            this.state = 1720272376;
                            buf[14] = (byte) (this.state >>> 24);
                            this.state = -1405575748;
                            buf[15] = (byte) (this.state >>> 21);
                            this.state = -1004228910;
                            buf[16] = (byte) (this.state >>> 1);
                            this.state = 137812453;
                            buf[17] = (byte) (this.state >>> 9);
                            this.state = 1700414565;
                            buf[18] = (byte) (this.state >>> 24);
                            this.state = -1753985899;
                            buf[19] = (byte) (this.state >>> 5);
                            this.state = 1044958092;
                            buf[20] = (byte) (this.state >>> 6);
                            this.state = 1317970453;
                            buf[21] = (byte) (this.state >>> 21);
                            this.state = 376041448;
                            buf[22] = (byte) (this.state >>> 16);
                            this.state = -17909189;
                            buf[23] = (byte) (this.state >>> 7);
                            this.state = -122237574;
                            buf[24] = (byte) (this.state >>> 12);
                            this.state = -1033503289;
                            buf[25] = (byte) (this.state >>> 16);
                            return new String(buf);
                        }
                    }.toString()),
                    StringDecoder.decode(new Object() {

                        private int state = 0;

                        public String toString() {
                            // Builds a 40-byte message. Its first 22 constants match the preceding
                            // title block, and from index 22 onward they diverge.
                            byte[] buf = new byte[40];
                            this.state = 1885526958;
                            buf[0] = (byte) (this.state >>> 24);
                            this.state = 126553391;
                            buf[1] = (byte) (this.state >>> 5);
                            this.state = 1080272645;
                            buf[2] = (byte) (this.state >>> 4);
                            this.state = -649050092;
                            buf[3] = (byte) (this.state >>> 22);
                            this.state = -124059033;
                            buf[4] = (byte) (this.state >>> 14);
                            this.state = 1774125432;
                            buf[5] = (byte) (this.state >>> 24);
                            this.state = -1339177812;
                            buf[6] = (byte) (this.state >>> 13);
                            this.state = -1284807895;
                            buf[7] = (byte) (this.state >>> 3);
                            this.state = -1150395291;
                            buf[8] = (byte) (this.state >>> 9);
                            this.state = 1723915048;
                            buf[9] = (byte) (this.state >>> 6);
                            this.state = -1984059465;
                            buf[10] = (byte) (this.state >>> 18);
                            this.state = -1365090027;
                            buf[11] = (byte) (this.state >>> 8);
                            this.state = 818736284;
                            buf[12] = (byte) (this.state >>> 5);
                            this.state = 895245713;
                            buf[13] = (byte) (this.state >>> 9);
                            this.state = 1720272376;
                            buf[14] = (byte) (this.state >>> 24);
                            this.state = -1405575748;
                            buf[15] = (byte) (this.state >>> 21);
                            this.state = -1004228910;
                            buf[16] = (byte) (this.state >>> 1);
                            this.state = 137812453;
                            buf[17] = (byte) (this.state >>> 9);
                            this.state = 1700414565;
                            buf[18] = (byte) (this.state >>> 24);
                            this.state = -1753985899;
                            buf[19] = (byte) (this.state >>> 5);
                            this.state = 1044958092;
                            buf[20] = (byte) (this.state >>> 6);
                            this.state = 1317970453;
                            buf[21] = (byte) (this.state >>> 21);
                            this.state = 376434664;
                            buf[22] = (byte) (this.state >>> 16);
                            this.state = -17909829;
                            buf[23] = (byte) (this.state >>> 7);
                            this.state = -122237574;
                            buf[24] = (byte) (this.state >>> 12);
                            this.state = -1037107769;
                            buf[25] = (byte) (this.state >>> 16);
                            this.state = -338756502;
                            buf[26] = (byte) (this.state >>> 13);
                            this.state = 1014713748;
                            buf[27] = (byte) (this.state >>> 11);
                            this.state = -1202135983;
                            buf[28] = (byte) (this.state >>> 9);
                            this.state = 952754538;
                            buf[29] = (byte) (this.state >>> 17);
                            this.state = -2107785923;
                            buf[30] = (byte) (this.state >>> 10);
                            this.state = -1695572548;
                            buf[31] = (byte) (this.state >>> 17);
                            this.state = -1204902613;
                            buf[32] = (byte) (this.state >>> 16);
                            this.state = 1489613107;
                            buf[33] = (byte) (this.state >>> 22);
                            this.state = -292066081;
                            buf[34] = (byte) (this.state >>> 1);
                            this.state = -681579660;
                            buf[35] = (byte) (this.state >>> 3);
                            this.state = 1317660839;
                            buf[36] = (byte) (this.state >>> 21);
                            this.state = 1498175523;
                            buf[37] = (byte) (this.state >>> 22);
                            this.state = 461420586;
                            buf[38] = (byte) (this.state >>> 22);
                            this.state = 363841352;
                            buf[39] = (byte) (this.state >>> 4);
                            return new String(buf);
                        }
                    }.toString()),
                    null
            );
            // Required: without it, execution would fall through to toolWindow.show() and the
            // other calls on a null tool window.
            return;
        }

        // The handler comes from the same service and is given its own title and message. It is
        // handed to the task as its second argument, so failure reporting for the fetch is set up
        // before the task exists.
        var handler = notificationService.createErrorHandler(
                StringDecoder.decode(new Object() {

                    private int state = 0;

                    public String toString() {
                        byte[] buf = new byte[26];
                        this.state = 1885526958;
                        buf[0] = (byte) (this.state >>> 24);
                        this.state = 126553391;
                        buf[1] = (byte) (this.state >>> 5);
                        this.state = 1080272645;
                        buf[2] = (byte) (this.state >>> 4);
                        this.state = -649050092;
                        buf[3] = (byte) (this.state >>> 22);
                        this.state = -124059033;
                        buf[4] = (byte) (this.state >>> 14);
                        this.state = 1774125432;
                        buf[5] = (byte) (this.state >>> 24);
                        this.state = -1339177812;
                        buf[6] = (byte) (this.state >>> 13);
                        this.state = -1284807895;
                        buf[7] = (byte) (this.state >>> 3);
                        this.state = -1150395291;
                        buf[8] = (byte) (this.state >>> 9);
                        this.state = 1723915048;
                        buf[9] = (byte) (this.state >>> 6);
                        this.state = -1984059465;
                        buf[10] = (byte) (this.state >>> 18);
                        this.state = -1365090027;
                        buf[11] = (byte) (this.state >>> 8);
                        this.state = 818736284;
                        buf[12] = (byte) (this.state >>> 5);
                        this.state = 895245713;
                        buf[13] = (byte) (this.state >>> 9);
                        this.state = 1720272376;
                        buf[14] = (byte) (this.state >>> 24);
                        this.state = -1405575748;
                        buf[15] = (byte) (this.state >>> 21);
                        this.state = -1004228910;
                        buf[16] = (byte) (this.state >>> 1);
                        this.state = 137812453;
                        buf[17] = (byte) (this.state >>> 9);
                        this.state = 1700414565;
                        buf[18] = (byte) (this.state >>> 24);
                        this.state = -1753985899;
                        buf[19] = (byte) (this.state >>> 5);
                        this.state = 1044958092;
                        buf[20] = (byte) (this.state >>> 6);
                        this.state = 1317970453;
                        buf[21] = (byte) (this.state >>> 21);
                        this.state = 376041448;
                        buf[22] = (byte) (this.state >>> 16);
                        this.state = -17909189;
                        buf[23] = (byte) (this.state >>> 7);
                        this.state = -122237574;
                        buf[24] = (byte) (this.state >>> 12);
                        this.state = -1033503289;
                        buf[25] = (byte) (this.state >>> 16);
                        return new String(buf);
                    }
                }.toString()),
                StringDecoder.decode(new Object() {

                    private int state = 0;

                    public String toString() {
                        // Builds a 28-byte message. Its constants follow the missing-window
                        // message only through index 20 and then take different values.
                        byte[] buf = new byte[28];
                        this.state = 1885526958;
                        buf[0] = (byte) (this.state >>> 24);
                        this.state = 126553391;
                        buf[1] = (byte) (this.state >>> 5);
                        this.state = 1080272645;
                        buf[2] = (byte) (this.state >>> 4);
                        this.state = -649050092;
                        buf[3] = (byte) (this.state >>> 22);
                        this.state = -124059033;
                        buf[4] = (byte) (this.state >>> 14);
                        this.state = 1774125432;
                        buf[5] = (byte) (this.state >>> 24);
                        this.state = -1339177812;
                        buf[6] = (byte) (this.state >>> 13);
                        this.state = -1284807895;
                        buf[7] = (byte) (this.state >>> 3);
                        this.state = -1150395291;
                        buf[8] = (byte) (this.state >>> 9);
                        this.state = 1723915048;
                        buf[9] = (byte) (this.state >>> 6);
                        this.state = -1984059465;
                        buf[10] = (byte) (this.state >>> 18);
                        this.state = -1365090027;
                        buf[11] = (byte) (this.state >>> 8);
                        this.state = 818736284;
                        buf[12] = (byte) (this.state >>> 5);
                        this.state = 895245713;
                        buf[13] = (byte) (this.state >>> 9);
                        this.state = 1720272376;
                        buf[14] = (byte) (this.state >>> 24);
                        this.state = -1405575748;
                        buf[15] = (byte) (this.state >>> 21);
                        this.state = -1004228910;
                        buf[16] = (byte) (this.state >>> 1);
                        this.state = 137812453;
                        buf[17] = (byte) (this.state >>> 9);
                        this.state = 1700414565;
                        buf[18] = (byte) (this.state >>> 24);
                        this.state = -1753985899;
                        buf[19] = (byte) (this.state >>> 5);
                        this.state = 1044958092;
                        buf[20] = (byte) (this.state >>> 6);
                        this.state = 1282318869;
                        buf[21] = (byte) (this.state >>> 21);
                        this.state = 376434664;
                        buf[22] = (byte) (this.state >>> 16);
                        this.state = -17909957;
                        buf[23] = (byte) (this.state >>> 7);
                        this.state = -122204806;
                        buf[24] = (byte) (this.state >>> 12);
                        this.state = -1033503289;
                        buf[25] = (byte) (this.state >>> 16);
                        this.state = -338830230;
                        buf[26] = (byte) (this.state >>> 13);
                        this.state = 1014736276;
                        buf[27] = (byte) (this.state >>> 11);
                        return new String(buf);
                    }
                }.toString())
        );
        // The first and third arguments are null and the handler is the second. The lambda is the
        // task body, and it runs only once TaskExecutor.execute below receives the wrapping
        // BackgroundTask.
        var task = BackgroundTask.createTask(null, handler, null, () -> {
            // The fetch runs inside the task body, not directly in actionPerformed. If it throws,
            // the executeUi call below is never reached, so the tool window is neither routed nor
            // shown and the notification is kept.
            var pipelineDetails = PipelineRepository.getInstance().fetch(
                    pipeline,
                    false
            );

            // Tool window work is posted through executeUi only after the fetch has returned, so
            // routing always receives fetched details. The lambda captures toolWindow,
            // pipelineDetails and the event from the enclosing scope.
            TaskExecutor.executeUi(() -> {
                // Routing comes before show so that the window appears already pointed at the new
                // pipeline's details.
                ToolWindowRouter.routeToPipelineDetails(toolWindow, pipelineDetails, e.getProject());
                toolWindow.show();
                // The field is read when this callback runs, not when the action fired. A
                // notification stored through handle while the fetch was in progress is therefore
                // the one expired.
                if (notification != null) {
                    notification.expire();
                }
            });
        });

        // The inner task is wrapped in a second BackgroundTask that carries the project and a
        // title. That wrapper, not the inner task, is what TaskExecutor.execute receives.
        TaskExecutor.execute(new BackgroundTask(
                e.getProject(),
                StringDecoder.decode(new Object() {

                    private int state = 0;

                    public String toString() {
                        // Builds the 28-byte title of the wrapping task. Indexes 0 through 8 share
                        // constants with the other blocks, and later indexes differ from both
                        // 28-byte messages.
                        byte[] buf = new byte[28];
                        this.state = 1885526958;
                        buf[0] = (byte) (this.state >>> 24);
                        this.state = 126553391;
                        buf[1] = (byte) (this.state >>> 5);
                        this.state = 1080272645;
                        buf[2] = (byte) (this.state >>> 4);
                        this.state = -649050092;
                        buf[3] = (byte) (this.state >>> 22);
                        this.state = -124059033;
                        buf[4] = (byte) (this.state >>> 14);
                        this.state = 1774125432;
                        buf[5] = (byte) (this.state >>> 24);
                        this.state = -1339177812;
                        buf[6] = (byte) (this.state >>> 13);
                        this.state = -1284807895;
                        buf[7] = (byte) (this.state >>> 3);
                        this.state = -1150395291;
                        buf[8] = (byte) (this.state >>> 9);
                        this.state = 1723915304;
                        buf[9] = (byte) (this.state >>> 6);
                        this.state = -1983273033;
                        buf[10] = (byte) (this.state >>> 18);
                        this.state = -1365086443;
                        buf[11] = (byte) (this.state >>> 8);
                        this.state = 818736380;
                        buf[12] = (byte) (this.state >>> 5);
                        this.state = 895280529;
                        buf[13] = (byte) (this.state >>> 9);
                        this.state = 1703495160;
                        buf[14] = (byte) (this.state >>> 24);
                        this.state = -1367827012;
                        buf[15] = (byte) (this.state >>> 21);
                        this.state = -1004228890;
                        buf[16] = (byte) (this.state >>> 1);
                        this.state = 137780709;
                        buf[17] = (byte) (this.state >>> 9);
                        this.state = 1952072805;
                        buf[18] = (byte) (this.state >>> 24);
                        this.state = -1753985739;
                        buf[19] = (byte) (this.state >>> 5);
                        this.state = 1044962572;
                        buf[20] = (byte) (this.state >>> 6);
                        this.state = 1301193237;
                        buf[21] = (byte) (this.state >>> 21);
                        this.state = 375779304;
                        buf[22] = (byte) (this.state >>> 16);
                        this.state = -17918149;
                        buf[23] = (byte) (this.state >>> 7);
                        this.state = -122237574;
                        buf[24] = (byte) (this.state >>> 12);
                        this.state = -1032847929;
                        buf[25] = (byte) (this.state >>> 16);
                        this.state = -338936726;
                        buf[26] = (byte) (this.state >>> 13);
                        this.state = 1014703508;
                        buf[27] = (byte) (this.state >>> 11);
                        return new String(buf);
                    }
                }.toString()),
                task
        ));
    }

    @Override
    public void handle(@Nullable Notification notification) {
        this.notification = notification;
    }
}
