/*
 * Builds the header panel for one pipeline stage: the stage name in bold on the left, and on the
 * right a toolbar that holds a run-all action only when every job with an id is manual. The stage
 * and the areAllManual flag are observable. Setting a new stage recomputes the flag, and the
 * flag's observer rebuilds the toolbar. Pipeline start and end events turn the toolbar's toggle
 * actions off and on. Closing the pipeline's tab removes every observer registered under this
 * panel's uuid.
 */
package guru.ide

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBBox
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent
import kotlin.properties.Delegates

class ManualToolPanel(
    stage: Stage,
    private val pipeline: ExtendedPipeline,
    private val project: Project
) : BaseComponentBuilder<ManualToolPanel>() {

    /**
     * The toolbar is rebuilt only when the value really changes and the panel is built. When init
     * first sets the flag, actionsBox is still null, so that assignment only stores the value.
     */
    private var areAllManual: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new && isBuilt()) {
            actionsBox?.also { rebuildToolbar(it, new) }
        }
    }
    var stage: Stage by Delegates.observable(stage) { _, old, new ->
        if (old != new) {
            // A changed flag rebuilds the toolbar through its observer. An unchanged true flag
            // rebuilds it here, so the run-all action gets the new stage's jobs.
            val allManual = areAllJobsManual(new.jobs)
            // This check runs before the assignment on the next line. At this point areAllManual
            // still holds the previous stage's value.
            if (allManual && areAllManual && isBuilt()) actionsBox?.also { rebuildToolbar(it, true) }
            areAllManual = allManual
        }
    }
    private var actionsBox: JBBox? = null
    private var toolbar: ActionToolbar? = null

    init {
        // The observer does not supply this first value, so init computes it from the
        // constructor's stage.
        areAllManual = areAllJobsManual(stage.jobs)
    }

    override fun createComponent(): JComponent = createPanel(::initHeaderPanel)

    override fun bindEvents() {
        val pipelineService = PipelineService.getInstance(project)
        pipelineService.registerObserver(
            PipelineService.EventType.STARTED(pipeline),
            uuid, ::disableToolbar
        )
        pipelineService.registerObserver(
            PipelineService.EventType.ENDED(pipeline),
            uuid, ::enableToolbar
        )
        val toolWindowState = ToolWindowState.getInstance(project)
        toolWindowState.registerObserver(
            ToolWindowState.Events.CLOSE_TAB(pipeline.helpId),
            uuid
        ) {
            // Closing the tab removes both the pipeline and the tab registrations for this uuid.
            pipelineService.deregisterObservers(uuid)
            toolWindowState.deregisterObservers(uuid)
        }
    }

    /**
     * Jobs with a null jobId are ignored. For example, [MANUAL, (no id, SUCCESS)] gives true. An
     * empty list, or one where no job has an id, gives false.
     */
    private fun areAllJobsManual(jobs: List<Job>): Boolean {
        val filteredJobs = jobs.filter { it.jobId != null }
        if (filteredJobs.isEmpty()) return false

        val statuses = filteredJobs.map(Job::status)
        return statuses.all { it == Status.MANUAL }
    }

    private fun rebuildToolbar(box: JBBox, allManual: Boolean) {
        // Clearing the box first stops repeated rebuilds from stacking toolbars in it.
        box.removeAll()
        val group = DefaultActionGroup().apply {
            if (allManual) {
                // The action reads stage.jobs at rebuild time, so it always gets the current
                // stage's jobs.
                add(RunAllManualJobsAction(stage.jobs, pipeline))
            }
        }
        // The toolbar's place id joins the prefix with the stage name. When the jobs are not all
        // manual, the group is empty.
        toolbar = box.horizontalToolbar(
            "${ActionIds.STAGE_TOOLBAR_PREFIX}${stage.name}",
            group
        ) { setup(box) }.also {
            it.parent.add(it)
        }
    }

    private fun updateToolbar(enabled: Boolean) {
        // This does nothing until the toolbar has been built.
        toolbar?.let { ToolbarActions.updateToggleActions(it, enabled) }
    }

    // Init

    private fun initNamePanel(namePanel: BackgroundPanel) {
        namePanel.border = JBUI.Borders.empty(18, 0)
        namePanel.layout = BorderLayout()
        namePanel.setBackgroundColor(ThemeColors.white)
        namePanel.label(BorderLayout.WEST) {
            text = StringUtil.bold(stage.name)
        }
    }

    private fun initToolbarBox(toolbarBox: JBBox) {
        toolbarBox.border = JBUI.Borders.emptyRight(8)
        rebuildToolbar(toolbarBox, areAllManual)
    }

    private fun initHeaderPanel(headerPanel: BackgroundPanel) {
        headerPanel.border = JBUI.Borders.emptyRight(1)
        headerPanel.layout = BorderLayout()
        headerPanel.setBackgroundColor(ThemeColors.white)
        headerPanel.panel(BorderLayout.WEST, ::initNamePanel)
        // The box is stored here so that later flag or stage changes can rebuild the toolbar
        // inside it.
        actionsBox = headerPanel.horizontalBox(BorderLayout.EAST, ::initToolbarBox)
    }

    // Binders

    private fun disableToolbar(pipelineService: PipelineService) {
        updateToolbar(false)
    }

    private fun enableToolbar(pipelineService: PipelineService) {
        updateToolbar(true)
    }

    // Setup

    private fun ActionToolbarImpl.setup(box: JBBox) {
        ComponentStyler.style(this)
        // The box becomes the toolbar's target component, so the actions take their data context
        // from it.
        targetComponent = box
    }
}
