package guru.ide

import com.intellij.openapi.project.Project
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent

/**
 * A job's details tab: its status, name, stage and times with its actions, over its log in colour.
 * The log is loaded once for a finished job; for a running one it is polled, and the pipeline
 * watched, until the job ends or the tab closes.
 */
class JobDetailsPanel(
    private val job: Job,
    private val pipeline: ExtendedPipeline,
    private val project: Project,
) : BaseComponentBuilder<JobDetailsPanel>() {

    private var current: Job = job
    private val console = AnsiConsoleView(project)
    private lateinit var header: BackgroundPanel

    /** How much of the log the console shows. */
    private var printed = 0
    private var polling = false

    override fun createComponent(): JComponent = createPanel {
        layout = BorderLayout()
        header = panel(BorderLayout.NORTH) { fillHeader(this) }
        add(console, BorderLayout.CENTER)
    }

    override fun bindEvents() {
        val jobState = JobState.getInstance(project)
        val pipelineService = PipelineService.getInstance(project)
        val toolWindowState = ToolWindowState.getInstance(project)
        jobState.registerObserver(JobState.Events.REFRESH_JOB_LOG(job), uuid) { printLog() }
        pipelineService.registerObserver(PipelineService.EventType.FETCHED(pipeline), uuid) { onPipelineFetched(it) }
        toolWindowState.registerObserver(ToolWindowState.Events.CLOSE_TAB(job.helpId), uuid) {
            stopPolling()
            jobState.setCurrentJob(job.helpId, null)
            jobState.removeLog(job.helpId)
            jobState.deregisterObservers(uuid)
            pipelineService.deregisterObservers(uuid)
            toolWindowState.deregisterObservers(uuid)
        }
        follow(job)
    }

    /** Shows the log of the job that now stands under the tab's helpId. */
    private fun follow(shown: Job) {
        val jobState = JobState.getInstance(project)
        jobState.setCurrentJob(shown.helpId, shown.jobId)
        if (shown.status.isFinished) {
            jobState.loadLog(shown, pipeline.repo)
        } else {
            polling = true
            jobState.startLogPolling(shown, pipeline.repo)
            PipelineService.getInstance(project).watch(pipeline)
        }
    }

    private fun printLog() {
        val next = JobState.getInstance(project).getNextLog(job.helpId, printed) ?: return
        // While the job runs only whole lines are printed, so that no escape sequence is cut in two.
        val end = if (polling) next.lastIndexOf(LineSeparators.NEWLINE) + 1 else next.length
        if (end == 0) return
        console.printAnsiText(next.substring(0, end))
        printed += end
    }

    private fun onPipelineFetched(service: PipelineService) {
        // A retried job is a new job under the same helpId: the tab follows the latest one.
        val fetched = service.getPipeline(pipeline.refId)?.jobs?.find { it.helpId == job.helpId } ?: return
        val rerun = fetched.jobId != current.jobId
        if (fetched != current) {
            current = fetched
            fillHeader(header)
        }
        if (rerun) {
            stopPolling()
            JobState.getInstance(project).removeLog(job.helpId)
            console.clear()
            printed = 0
            follow(fetched)
        } else if (polling && fetched.status.isFinished) {
            // Once the job has ended, its whole log is loaded one last time.
            stopPolling()
            JobState.getInstance(project).loadLog(fetched, pipeline.repo)
        }
    }

    private fun stopPolling() {
        JobState.stopLogPolling(job)
        if (polling) PipelineService.unwatch(pipeline)
        polling = false
    }

    private fun fillHeader(panel: BackgroundPanel) {
        panel.removeAll()
        panel.layout = BorderLayout()
        panel.border = JBUI.Borders.compound(
            JBUI.Borders.customLineBottom(ThemeColors.border),
            JBUI.Borders.empty(8, 12)
        )
        panel.panel(BorderLayout.CENTER) {
            layout = HorizontalLayout(10)
            ComponentStyler.style(this)
            label {
                icon = IconUtil.loadSizedIcon(StatusIconMapper.statusIcon(current.status), 22L)
                foreground = StatusColors.alternateStatusColors().getOrDefault(current.status, StatusColors.neutralColor())
                text = current.statusText
            }
            label { text = StringUtil.bold(current.name) }
            label {
                foreground = ThemeColors.disabledForeground
                text = current.stageName
            }
            JobItemPanel.addTimes(this, current)
        }
        panel.panel(BorderLayout.EAST) {
            layout = BorderLayout()
            ComponentStyler.style(this)
            horizontalToolbar("${ToolbarPlaces.PIPELINE_DETAILS}${current.helpId}", JobItemPanel.allActions(current, pipeline)) {
                ComponentStyler.style(this)
                targetComponent = panel
            }
        }
        panel.revalidate()
        panel.repaint()
    }
}
