package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;

import java.util.function.Supplier;

import javax.swing.JComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for routing tool window operations to appropriate details panels.
 */
public final class ToolWindowRouter {

    /**
     * The character limit for pipeline and job tab titles passed to StringUtil.wrapDots.
     */
    private static final int TAB_TITLE_MAX_LENGTH = 28;

    /**
     * Routes to the pipeline details panel within the provided tool window.
     *
     * @param toolWindow The tool window to which the content will be added.
     * @param pipeline The pipeline whose details are to be displayed.
     * @param project The project context for showing details.
     *
     * This method creates a builder for the pipeline details and adds the
     * created content to the tool window, associating it with the given pipeline.
     */
    public static void routeToPipelineDetails(@NotNull ToolWindow toolWindow, @NotNull ExtendedPipeline pipeline, @NotNull Project project) {
        // A job opened from this panel is routed with the pipeline this panel was built for, not a
        // newer one.
        Function1<Job, Unit> jobDetailsListener = job -> {
            routeToJobDetails(toolWindow, pipeline, job, project);
            return Unit.INSTANCE;
        };

        // A retry routes to the latest pipeline it is given, which gets its own content keyed by
        // that pipeline's helpId.
        Function1<ExtendedPipeline, Unit> pipelineRetryListener = latestPipeline -> {
            routeToPipelineDetails(toolWindow, latestPipeline, project);
            return Unit.INSTANCE;
        };

        // The panel is built only when the supplier is invoked, and each call builds a new panel.
        Supplier<@NotNull JComponent> contentSupplier = () ->
                new PipelineDetailsPanel(pipeline, project, jobDetailsListener, pipelineRetryListener)
                        .createBuilder()
                        .build();
        addPipelineContent(toolWindow, pipeline, contentSupplier);
    }

    /**
     * Adds pipeline-related content to the tool window.
     *
     * @param toolWindow The tool window to which the content will be added.
     * @param pipeline The pipeline whose content is being added.
     * @param contentSupplier The supplier providing the Swing component representing the pipeline content.
     */
    private static void addPipelineContent(@NotNull ToolWindow toolWindow, @NotNull ExtendedPipeline pipeline, @NotNull Supplier<@NotNull JComponent> contentSupplier) {
        // The decoded text is combined with the pipeline id, boxed as Long, and the commit message
        // to form the tab title.
        String pipelineInfo = StringDecoder.decode(new Object() {
            private int scratch = 0;
            @Override
            public String toString() {
                byte[] buffer = new byte[26];
                scratch = 1938016073 ;
                buffer[0] = (byte) (scratch >>> 19);
                scratch = 883201242 ;
                buffer[1] = (byte) (scratch >>> 23);
                scratch = 230881217 ;
                buffer[2] = (byte) (scratch >>> 18);
                scratch = -401238785 ;
                buffer[3] = (byte) (scratch >>> 10);
                scratch = -1383119713 ;
                buffer[4] = (byte) (scratch >>> 21);
                scratch = -1703264336 ;
                buffer[5] = (byte) (scratch >>> 22);
                scratch = -1751533348 ;
                buffer[6] = (byte) (scratch >>> 10);
                scratch = 596850265 ;
                buffer[7] = (byte) (scratch >>> 4);
                scratch = 775189595 ;
                buffer[8] = (byte) (scratch >>> 24);
                scratch = 419600898 ;
                buffer[9] = (byte) (scratch >>> 22);
                scratch = -1409889646 ;
                buffer[10] = (byte) (scratch >>> 9);
                scratch = -1933633719 ;
                buffer[11] = (byte) (scratch >>> 4);
                scratch = -1866241888 ;
                buffer[12] = (byte) (scratch >>> 17);
                scratch = -1262540186 ;
                buffer[13] = (byte) (scratch >>> 23);
                scratch = -322540318 ;
                buffer[14] = (byte) (scratch >>> 8);
                scratch = 1780195017 ;
                buffer[15] = (byte) (scratch >>> 11);
                scratch = 1346818796 ;
                buffer[16] = (byte) (scratch >>> 4);
                scratch = 1863765636 ;
                buffer[17] = (byte) (scratch >>> 5);
                scratch = -2072310821 ;
                buffer[18] = (byte) (scratch >>> 11);
                scratch = 2017772977 ;
                buffer[19] = (byte) (scratch >>> 9);
                scratch = 1596899871 ;
                buffer[20] = (byte) (scratch >>> 16);
                scratch = 1122214847 ;
                buffer[21] = (byte) (scratch >>> 11);
                scratch = 1638453973 ;
                buffer[22] = (byte) (scratch >>> 9);
                scratch = -146574387 ;
                buffer[23] = (byte) (scratch >>> 20);
                scratch = -1236762069 ;
                buffer[24] = (byte) (scratch >>> 23);
                scratch = -277244336 ;
                buffer[25] = (byte) (scratch >>> 10);
                return new String(buffer);
            }
        }.toString(), Long.valueOf(pipeline.id), pipeline.commitMessage);
        // Long commit messages are cut to at most 28 characters so the tab title stays short.
        String truncatedPipelineInfo = StringUtil.wrapDots(pipelineInfo, TAB_TITLE_MAX_LENGTH);
        // helpId identifies the content within the tool window, and the supplier is passed on
        // without being called here.
        ToolWindowUtil.route(toolWindow, pipeline.helpId, truncatedPipelineInfo, contentSupplier, AllIcons.Toolwindows.ToolWindowBuild);
    }

    /**
     * Routes to the job details panel within the provided tool window.
     *
     * @param toolWindow The tool window to which the content will be added.
     * @param pipeline The pipeline containing the job.
     * @param job The job whose details are to be displayed.
     * @param project The project context for showing details.
     *
     * This method creates a builder for the job details and adds the
     * created content to the tool window, associating it with the given job.
     */
    private static void routeToJobDetails(@NotNull ToolWindow toolWindow, @NotNull ExtendedPipeline pipeline, @NotNull Job job, @NotNull Project project) {
        Supplier<@NotNull JComponent> contentSupplier = () ->
            new JobDetailsPanel(job, pipeline, project)
            .createBuilder()
            .build();
        addJobContent(toolWindow, job, contentSupplier);
    }

    /**
     * Adds job-related content to the tool window.
     *
     * @param toolWindow The tool window to which the content will be added.
     * @param job The job whose content is being added.
     * @param contentSupplier The supplier providing the Swing component representing the job content.
     */
    private static void addJobContent(@NotNull ToolWindow toolWindow, @NotNull Job job, @NotNull Supplier<@NotNull JComponent> contentSupplier) {
        // Job names are cut to the same 28-character limit as pipeline titles.
        String truncatedJobName = StringUtil.wrapDots(job.name, TAB_TITLE_MAX_LENGTH);
        ToolWindowUtil.route(toolWindow, job.helpId, truncatedJobName, contentSupplier, AllIcons.Actions.InlayGear);
    }

    /**
     * Private constructor to prevent instantiation of utility class.
     */
    private ToolWindowRouter() {
        // Throwing keeps instantiation impossible even through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
