package guru.ide

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.JBPopupMenu
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import guru.ide.gitlab.dto.Repo
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Cursor
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.Date
import javax.swing.JComponent

/**
 * A job's row in its stage: status icon, name and times, and the job's actions (the applicable ones
 * on the row, all of them on a right click). A click opens the job's details tab through
 * onJobSelected; for a bridge job it opens the downstream or child pipeline through
 * onPipelineSelected. The row follows the hovered job, and takes its job's new state through setJob.
 */
class JobItemPanel(
    private var job: Job,
    private val pipeline: ExtendedPipeline,
    private val isFirst: Boolean,
    private val isLast: Boolean,
    private val project: Project,
    private val onJobSelected: (Job) -> Unit,
    private val onPipelineSelected: (ExtendedPipeline) -> Unit,
) : BaseComponentBuilder<JobItemPanel>() {

    override fun createComponent(): JComponent = createPanel {
        layout = BorderLayout(6, 0)
        setBackgroundColor(ThemeColors.white)
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        addMouseListener(object : MouseAdapter() {
            override fun mouseEntered(e: MouseEvent) {
                HoverModel.getInstance(project).setCurrent(job)
            }

            override fun mousePressed(e: MouseEvent) {
                if (isRightButton(e)) JBPopupMenu.showByEvent(e, ActionManager.getInstance()
                    .createActionPopupMenu(ToolbarPlaces.PIPELINE_DETAILS, allActions(job, pipeline)).component)
            }

            override fun mouseClicked(e: MouseEvent) {
                if (!isRightButton(e)) open()
            }
        })
        fill(this)
    }

    override fun bindEvents() {
        val hoverModel = HoverModel.getInstance(project)
        hoverModel.registerObserver(HoverModel.CHANGED, uuid) { paintBorder() }
        val toolWindowState = ToolWindowState.getInstance(project)
        toolWindowState.registerObserver(ToolWindowState.Events.CLOSE_TAB(pipeline.helpId), uuid) {
            hoverModel.deregisterObservers(uuid)
            toolWindowState.deregisterObservers(uuid)
        }
    }

    fun setJob(job: Job) {
        if (job == this.job) return
        this.job = job
        if (isBuilt()) fill(component as BackgroundPanel)
    }

    private fun fill(row: BackgroundPanel) {
        row.removeAll()
        row.toolTipText = job.statusText
        paintBorder(row)
        row.panel(BorderLayout.CENTER) {
            layout = VerticalLayout(2)
            ComponentStyler.style(this)
            label {
                setTruncationEnabled(true)
                icon = IconUtil.loadSizedIcon(StatusIconMapper.statusIcon(job.status), 16L)
                text = job.name
            }
            panel {
                layout = HorizontalLayout(8)
                ComponentStyler.style(this)
                addTimes(this, job, ThemeColors.disabledForeground)
            }
        }
        val group = rowActions()
        if (group.getChildActionsOrStubs().isNotEmpty()) {
            row.panel(BorderLayout.EAST) {
                layout = BorderLayout()
                ComponentStyler.style(this)
                horizontalToolbar("${ToolbarPlaces.PIPELINE_DETAILS}${job.helpId}", group) {
                    ComponentStyler.style(this)
                    targetComponent = row
                }
            }
        }
        row.revalidate()
        row.repaint()
    }

    // The rows of a stage form one rounded box: the first row rounds the top corners, the last the
    // bottom ones, and only the first draws a top line so that two rows share one line.
    private fun paintBorder(row: JComponent = component) {
        val hovered = HoverModel.getInstance(project).current()?.helpId == job.helpId
        val background = if (hovered) ThemeColors.hoverColor else ThemeColors.white
        val top = if (isFirst) ARC else 0f
        val bottom = if (isLast) ARC else 0f
        row.border = JBUI.Borders.compound(
            RoundedBorder(ThemeColors.border, background, top, bottom, bottom, top, isFirst),
            JBUI.Borders.empty(4, 8)
        )
        row.repaint()
    }

    private fun rowActions() = DefaultActionGroup().apply {
        val id = job.jobId ?: return@apply
        if (job.isRunnable) add(RunJobAction(id, pipeline, true))
        if (job.isRetryable) add(RetryJobAction(id, pipeline, true))
        if (job.isCancelable) add(CancelJobAction(id, pipeline, true))
    }

    private fun open() {
        if (job.isBridge) openDownstream() else if (job.hasDetails) onJobSelected(job)
    }

    // The downstream or child pipeline is fetched in the background, from its own project.
    private fun openDownstream() {
        val iid = job.downstreamPipelineIid ?: return
        val repo = job.downstreamPipelineProjectPath?.let { Repo(pipeline.repo.serverUrl, it) } ?: pipeline.repo
        val title = job.name ?: iid
        BackgroundTask.load(project, title, repo.projectUrl, { PipelineRepository.getInstance().fetch(repo, iid, false) },
            onPipelineSelected)
    }

    companion object {
        private const val ARC = 10f

        /** All of the job's actions: the row's right-click menu and the job's details tab offer them. */
        fun allActions(job: Job, pipeline: ExtendedPipeline) = DefaultActionGroup().apply {
            job.jobId?.let { id ->
                add(RunJobAction(id, pipeline, job.isRunnable))
                add(RunJobWithVarsAction(id, pipeline, job.isRunnable))
                add(RetryJobAction(id, pipeline, job.isRetryable))
                add(CancelJobAction(id, pipeline, job.isCancelable))
            }
            add(RefreshJobAction(pipeline, job))
            if (job.artifacts.isNotEmpty()) {
                add(DownloadJobArtifactsActionGroup().apply {
                    job.artifacts.forEach { add(DownloadJobArtifactsAction(it.artifactName, it.url)) }
                })
            }
        }

        /** How long the job ran (so far, while it runs) and when it ended, in color if one is given. */
        fun addTimes(panel: JComponent, job: Job, color: Color? = null) {
            job.startedAt?.let { started ->
                panel.label {
                    color?.let { foreground = it }
                    icon = IconUtil.load(StatusIconMapper.IconPaths.durationIcon)
                    text = DateTimeUtil.secondsToHMS(DateTimeUtil.elapsedMillis(started, job.finishedAt ?: Date())?.let { (it / 1000).toInt() })
                }
            }
            job.finishedAt?.let { finished ->
                panel.label {
                    color?.let { foreground = it }
                    icon = IconUtil.load(StatusIconMapper.IconPaths.finishedIcon)
                    text = PrettyTimeUtil.dateToAgo(finished)
                }
            }
        }
    }
}
