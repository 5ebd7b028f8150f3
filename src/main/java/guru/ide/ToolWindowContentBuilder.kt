/*
 * Builds the overview panel: filter toolbar on top, action toolbar on the left, scrollable
 * pipeline rows in the centre and a pager at the bottom. configure subscribes render to the
 * service's list-loading and list-loaded events and requests page 1. On each event, render
 * rebuilds both containers from the service's isLoading, error, pipelines and pager state. Pager
 * buttons call loadPipelines, and clicking a row fetches that pipeline in the background and
 * routes the tool window to its details.
 */
package guru.ide

import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.FlowLayout
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The pipeline overview tab: the filters and actions on top, the chosen repository's pipelines,
 * newest first, a page at a time; a click opens a pipeline's details tab.
 */
class ToolWindowContentBuilder(
    private val toolWindow: ToolWindow,
    private val project: Project,
) : BaseComponentBuilder<ToolWindowContentBuilder>() {
    private val service = PipelineService.getInstance(project)
    /**
     * No gap: rows sit flush, separated by each row's bottom border.
     */
    private val rows = JPanel(VerticalLayout(0))
    private val pager = JPanel(BorderLayout())

    /**
     * Shows each page the service loads, and loads the first one.
     */
    fun configure(): Builder {
        // Registered under this builder's uuid; both event types cause a full redraw.
        service.registerObserver(listOf(PipelineService.EventType.LIST_LOADING, PipelineService.EventType.LIST_LOADED), uuid) {
            render()
        }
        // Pages are 1-based, as the pager's current > 1 check for the previous button shows.
        service.loadPipelines(1)
        return createBuilder()
    }

    override fun createComponent(): JComponent {
        val filters = DefaultActionGroup()
        filters.add(ChooseRepoComboAction(project, StringDecoder.decode("overview.repo.description")))
        filters.add(ChooseRefComboAction(project, true))
        filters.add(ChooseStatusComboAction(project, true))
        filters.add(ChooseScopeComboAction(project, true))
        filters.add(ChooseTriggererComboAction(project, true))
        val actions = DefaultActionGroup()
        actions.add(RunPipelineAction(true))
        actions.add(CopyLinkAction.forPipelines(true))
        actions.add(ManageReposAction.getInstance())
        val root = JPanel(BorderLayout())
        // targetComponent is root, so the toolbar actions get their data context from this panel.
        root.add(ActionToolbarImpl(ActionIds.TOOL_WINDOW_ID, filters, true).apply { targetComponent = root }, BorderLayout.NORTH)
        root.add(ActionToolbarImpl(ActionIds.TOOL_WINDOW_ID, actions, false).apply { targetComponent = root }, BorderLayout.WEST)
        root.add(JBScrollPane().apply { setViewportView(rows) }, BorderLayout.CENTER)
        root.add(pager, BorderLayout.SOUTH)
        // Draws the service's current state once, so the panel is filled before the next event
        // arrives.
        render()
        return root
    }

    private fun render() {
        rows.removeAll()
        pager.removeAll()
        val error = service.error
        // Order sets precedence: loading hides any error, and an error hides the list even when
        // pipelines are present.
        when {
            service.isLoading -> rows.add(message(StringDecoder.decode(LoadingText().toString())))
            // getValue throws if the bold colour map lacks a FAILED entry.
            error != null -> rows.add(message(error).apply { foreground = StatusColors.boldStatusColors().getValue(Status.FAILED) })
            service.pipelines.isEmpty() -> rows.add(message(StringDecoder.decode("overview.empty")))
            else -> service.pipelines.forEach { rows.add(row(it)) }
        }
        val pages = service.pager
        // No pager while loading, without pager data, or when the list is empty.
        if (!service.isLoading && pages != null && service.pipelines.isNotEmpty()) {
            val current = pages.currentPage
            // A positive totalPages gives numbered pages; 0 falls back to previous/next, e.g. on
            // page 1 with hasNext true only next is active.
            pager.add(
                if (pages.totalPages > 0) PageNumberBar(current, pages.totalPages) { service.loadPipelines(it) }.build().component
                else PrevNextPager(current > 1, pages.hasNext(), { service.loadPipelines(current - 1) },
                    { service.loadPipelines(current + 1) }).build().component
            )
        }
        // Children were replaced, so both containers need revalidate for layout and repaint to
        // draw.
        rows.revalidate()
        rows.repaint()
        pager.revalidate()
        pager.repaint()
    }

    private fun message(text: String) = JLabel(text).apply { border = JBUI.Borders.empty(10, 10) }

    /**
     * Status, id, ref, commit, who ran it and when.
     */
    private fun row(pipeline: BasePipeline): JComponent {
        // When this is null the row shows only status, id, ref and short sha.
        val listed = service.getListed(pipeline)
        val row = JPanel(FlowLayout(FlowLayout.LEFT, 10, 4))
        row.border = JBUI.Borders.customLineBottom(ThemeColors.border)
        // Without listed details the status text is the enum name in lower case, e.g. FAILED shows
        // as failed.
        row.add(JLabel(listed?.statusText ?: pipeline.status.name.lowercase()).apply {
            icon = IconUtil.loadSizedIcon(StatusIconMapper.statusIcon(pipeline.status), 16L)
            foreground = StatusColors.alternateStatusColors().getOrDefault(pipeline.status, StatusColors.neutralColor())
        })
        row.add(JLabel("#${pipeline.id}"))
        row.add(JLabel(pipeline.ref))
        // take returns the whole sha when it is shorter than 8 characters.
        row.add(JLabel(pipeline.sha.take(8)))
        listed?.triggerer?.displayName?.let { row.add(JLabel(it)) }
        listed?.finishedAt?.let { row.add(JLabel(PrettyTimeUtil.dateToAgo(it))) }
        listed?.commitMessage?.let { row.add(JLabel(it.lineSequence().first())) }
        row.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        row.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) = open(pipeline)
        })
        return row
    }

    private fun open(pipeline: BasePipeline) {
        // Without an iid the pipeline cannot be fetched here, so the click does nothing.
        val iid = pipeline.iid ?: return
        // The fetch runs through BackgroundTask.load, and the routing callback receives the
        // fetched pipeline.
        BackgroundTask.load(project, "#${pipeline.id}", pipeline.repo.projectUrl, { PipelineRepository.getInstance().fetch(pipeline.repo, iid, false) }) {
            ToolWindowRouter.routeToPipelineDetails(toolWindow, it, project)
        }
    }
}
