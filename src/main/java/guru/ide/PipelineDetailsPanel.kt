/*
 * Builds a Swing view of one pipeline: a vertical action toolbar on the left, and beside it a
 * scrolling header with status, title, avatars, commit and ref above one column per stage holding
 * its job items. New data arrives through PipelineService events. Fetched or failed loads read the
 * cached pipeline by refId and pass it to setDetailsFrom, which stores it and assigns three
 * observable properties whose handlers rebuild only the affected part. Those handlers act only
 * once their lateinit component exists, so the component tree must be built before updates can
 * reach the UI. bindEvents wires the service observers, a 100 ms hover timer, ancestor listeners
 * and tab-close cleanup, all keyed by uuid.
 */
package guru.ide

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.JBPopupMenu
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.components.JBBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.GridBagLayout
import java.awt.event.ActionEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter
import java.util.UUID
import javax.swing.JComponent
import javax.swing.ScrollPaneConstants
import javax.swing.Timer
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener
import kotlin.properties.Delegates

/**
 * Takes the initial pipeline plus two callbacks that are handed unchanged to every JobItemPanel
 * built for the stage columns.
 */
@Suppress("UnstableApiUsage")
class PipelineDetailsPanel(
    pipeline: ExtendedPipeline,
    private val project: Project,
    private val onJobSelected: (Job) -> Unit,
    private val onPipelineSelected: (ExtendedPipeline) -> Unit,
) : BaseComponentBuilder<PipelineDetailsPanel>() {

    /**
     * Current pipeline data. Every builder method reads it at the moment it runs, so rebuilt rows
     * show whatever was stored here last.
     */
    internal var details: ExtendedPipeline = pipeline
    /**
     * Each avatar gets its own subscription id, separate from the builder's uuid, so onTabClosed
     * can unsubscribe both avatars individually.
     */
    private val triggererAvatarId = UUID.randomUUID()
    private val commitAuthorAvatarId = UUID.randomUUID()

    // Refreshes the status badge and the status details row when the status changes
    private var status: Status by Delegates.observable(details.status) { _, oldValue, newValue ->
        if (oldValue != newValue && ::statusBadge.isInitialized) {
            // Statuses missing from the colour map fall back to the bold neutral colour, which
            // keeps the badge border drawable for any status.
            val color = StatusColors.boldStatusColors().getOrDefault(newValue, StatusColors.boldNeutral())
            statusBadge.border = JBUI.Borders.compound(
                RoundedBorder(color, color, 25.0f, false),
                JBUI.Borders.emptyRight(8)
            )
            statusIcon.icon = IconUtil.loadSizedIcon(StatusIconMapper.statusIcon(newValue), 22L)
            statusLabel.foreground =
                StatusColors.alternateStatusColors().getOrDefault(newValue, StatusColors.neutralColor())
            // Text comes from details rather than newValue; setDetailsFrom stores details before
            // assigning status, so the text matches the new status.
            statusLabel.text = details.statusText
            // Clears and refills the row, so a change to RUNNING drops the duration and finished
            // labels and shows only the running text.
            initStatusRow(statusInfoPanel)
            statusInfoPanel.revalidate()
            statusInfoPanel.repaint()
        }
    }

    // Rebuilds the toolbar when the available actions change
    private var toolbarState: ToolbarState by Delegates.observable(
        ToolbarState(details.jobs, details.jobArtifacts, details.isRetryable, details.isCancelable)
    ) { _, oldValue, newValue ->
        if (oldValue != newValue && ::toolbarBox.isInitialized) {
            // Clears the box and builds a fresh action group from the current details, which also
            // replaces the toolbar field.
            fillToolbar(toolbarBox)
            toolbarBox.revalidate()
            toolbarBox.repaint()
        }
    }

    // Rebuilds the stage columns when stages or jobs appear that have no view yet
    private var stageState: StageState by Delegates.observable(
        StageState(details.stages, details.jobs)
    ) { _, oldValue, newValue ->
        if (oldValue != newValue && ::stagesPanel.isInitialized) {
            // True when any stage name or job key in the new state has no view yet. For example, a
            // job that comes back with a new shortSha gets a new jobKey, so it forces a full
            // rebuild.
            val layoutChanged = newValue.stages.any { !stageViews.containsKey(it.name) } ||
                newValue.jobs.any { !jobViews.containsKey(jobKey(it)) }
            // While loading, the panel holds only the loading label, so it must be rebuilt even
            // when no new keys appear.
            if (loading || layoutChanged) {
                // Both maps are emptied first because showStages refills them through
                // buildStageView and buildStageJobs.
                stageViews.clear()
                jobViews.clear()
                showStages(stagesPanel)
                stagesPanel.revalidate()
                stagesPanel.repaint()
            } else {
                // The views that stay take the new data of their stage or job.
                newValue.stages.forEach { stageViews[it.name]?.stage = it }
                // Matching views are updated in place, which keeps their components and avoids
                // relayout.
                newValue.jobs.forEach { jobViews[jobKey(it)]?.setJob(it) }
            }
        }
    }

    /**
     * True while the stages area shows the loading label. Set by buildStagesPanel and showLoading,
     * cleared by showStages.
     */
    internal var loading = false

    /**
     * These components are created during the build and assigned by the builder methods; the
     * observable handlers check isInitialized before touching them.
     */
    internal lateinit var statusInfoPanel: BackgroundPanel
    internal lateinit var statusBadge: BackgroundPanel
    internal lateinit var statusIcon: JBLabel
    internal lateinit var statusLabel: JBLabel
    internal lateinit var stagesPanel: BackgroundPanel
    internal lateinit var toolbarBox: JBBox
    /**
     * Assigned only when fillToolbar actually creates a toolbar; setToolbarEnabled skips the
     * update until then.
     */
    private lateinit var toolbar: ActionToolbar
    /**
     * Used by onTimerTick to test whether the pointer is still over the stages area.
     */
    private lateinit var scrollPane: JBScrollPane

    /**
     * Keyed by stage name, so stages that share a name share a single entry, and the last one
     * built wins.
     */
    internal var stageViews = mutableMapOf<String?, ManualToolPanel>()
    internal var jobViews = mutableMapOf<String, JobItemPanel>()

    /**
     * Every observer is registered under this builder's uuid, so onTabClosed can remove all of
     * them with one call per service.
     */
    override fun bindEvents() {
        val pipelineService = PipelineService.getInstance(project)
        pipelineService.registerObserver(
            PipelineService.EventType.FETCHED(details),
            uuid
        ) { service ->
            onPipelineFetched(service)
        }
        pipelineService.registerObserver(
            PipelineService.EventType.STARTED(details),
            uuid
        ) { service ->
            onLoadStarted(service)
        }
        pipelineService.registerObserver(
            PipelineService.EventType.FAILED(details),
            uuid
        ) { service ->
            onLoadFailed(service)
        }

        val hoverModel = HoverModel.getInstance(project)
        // A javax.swing Timer fires on the event dispatch thread, so onTimerTick can change hover
        // state without extra synchronisation.
        val timer = Timer(100) {
            onTimerTick(hoverModel, it)
        }
        component.addAncestorListener(object : AncestorListener {
            // Each time the view joins a visible hierarchy, the hover check resumes and the
            // pipeline is requested again so the data is current.
            override fun ancestorAdded(event: AncestorEvent?) {
                timer.start()
                pipelineService.refresh(details)
            }

            override fun ancestorRemoved(event: AncestorEvent?) {
                // Stops hover polling while the view is detached.
                timer.stop()
            }

            override fun ancestorMoved(event: AncestorEvent?) {
            }
        })
        component.addAncestorListener(TimerAncestorListener(pipelineService, this, timer))

        val toolWindowService = ToolWindowState.getInstance(project)
        // Closing the tab releases every subscription, its own among them, and stops the timer.
        toolWindowService.registerObserver(ToolWindowState.Events.CLOSE_TAB(details.refId), uuid) {
            onTabClosed(pipelineService, timer, toolWindowService)
        }

        // Requests data at bind time; the FETCHED or FAILED observer then applies the result.
        pipelineService.refresh(details)
    }

    /**
     * Builds the same component tree as createComponent.
     */
    private fun bindingComponent(): BackgroundPanel {
        return createPanel { buildLayout(this) }
    }

    /**
     * Stores details first because the observable handlers read details, for example statusText.
     * Each property then fires only when the new value differs from the old one by ==, so
     * unchanged parts are left alone.
     */
    private fun setDetailsFrom(newDetails: ExtendedPipeline) {
        this.details = newDetails
        this.status = newDetails.status
        this.toolbarState = ToolbarState(
            newDetails.jobs,
            newDetails.jobArtifacts,
            newDetails.isRetryable,
            newDetails.isCancelable
        )
        this.stageState = StageState(newDetails.stages, newDetails.jobs)
    }

    internal fun fillToolbar(box: JBBox) {
        box.removeAll()
        ComponentStyler.style(box)
        val group = DefaultActionGroup()
        group.add(RefreshPipelineAction(details))
        group.addSeparator()

        group.add(RunJobActionGroup().apply {
            // Only runnable jobs that have both a name and an id get an entry; the id is widened
            // to Long for the action.
            details.jobs
                .filter { it.isRunnable }
                .forEach {
                    if (it.name != null && it.jobId != null) {
                        add(RunJobAction(it.name, it.jobId.toLong(), details))
                    }
                }
        })

        // Retry and cancel are always added; their flags are passed in rather than used to leave
        // them out.
        group.add(RetryPipelineAction(details, details.isRetryable))
        group.add(CancelPipelineAction(details, details.isCancelable))

        group.addSeparator()

        group.add(DownloadJobArtifactsActionGroup().apply {
            // One download entry per artifact, labelled as the wrapped job name, a colon and the
            // artifact name.
            details.jobArtifacts.forEach {
                add(
                    DownloadJobArtifactsAction(
                        "${StringUtil.wrapDots(it.jobName)}: ${it.artifactName}",
                        it.url
                    )
                )
            }
        })

        group.addSeparator()

        group.add(CopyLinkAction.forUrl(details.url))
        group.add(OpenInBrowserAction.ofUrl(details.url))

        // The place string appends the pipeline id, so each pipeline's toolbar gets its own place.
        if (group.getChildActionsOrStubs().isNotEmpty()) {
            toolbar = box.horizontalToolbar("${ToolbarPlaces.PIPELINE_DETAILS}${details.id}", group) {
                configureToolbar(box, this)
            }
        }
    }

    /**
     * A running pipeline shows only the running label. Otherwise duration and finish time each
     * appear only when non-null, and the row stays empty when both are null.
     */
    internal fun initStatusRow(row: BackgroundPanel) {
        row.removeAll()
        if (details.status == Status.RUNNING) {
            row.label { setRunningText(this) }
            return
        }
        details.duration?.let {
            row.label { setDurationLabel(this) }
        }
        details.finishedAt?.let {
            row.label { setFinishedLabel(this) }
        }
    }

    private fun showLoading(row: BackgroundPanel) {
        loading = true
        row.removeAll()
        row.layout = GridBagLayout()
        row.border = null
        row.setBackgroundColor(ThemeColors.white)
        row.label { setLoadingLabel(this) }
    }

    /**
     * Lays out one column per stage, in the order of details.stages, with a 40 px gap between
     * columns.
     */
    internal fun showStages(row: BackgroundPanel) {
        loading = false
        row.removeAll()
        row.layout = HorizontalLayout(40)
        row.border = JBUI.Borders.empty(0, 26, 18, 26)
        row.setBackgroundColor(ThemeColors.white)
        for (stage in details.stages) {
            row.panel { buildStageView(this, stage) }
        }
    }

    private fun setStatusIcon(label: TruncatingLabel) {
        label.icon = IconUtil.loadSizedIcon(StatusIconMapper.statusIcon(details.status), 22L)
    }

    private fun setStatusText(label: TruncatingLabel) {
        label.foreground = StatusColors.alternateStatusColors().getOrDefault(details.status, StatusColors.neutralColor())
        label.text = details.statusText
    }

    private fun buildStatusBadge(row: BackgroundPanel) {
        row.layout = HorizontalLayout(4, 0)
        // Uses the same colour lookup and border as the status observer, so an updated badge looks
        // the same as a freshly built one.
        val color = StatusColors.boldStatusColors().getOrDefault(details.status, StatusColors.boldNeutral())
        row.border = JBUI.Borders.compound(
            RoundedBorder(color, color, 25.0f, false),
            JBUI.Borders.emptyRight(8)
        )
        attachCopyMenu(row)
        // Both labels are kept in fields so the status observer can update them without rebuilding
        // the badge.
        statusIcon = row.label { setStatusIcon(this) }
        statusLabel = row.label { setStatusText(this) }
    }

    private fun setTitleText(label: TruncatingLabel) {
        label.text = StringDecoder.decode(PipelineTitleText().toString(), details.id)
    }

    private fun setTriggererAvatar(label: TruncatingLabel) {
        attachCopyMenu(label)
        val cache = AvatarStateService.getInstance()
        // When there is an avatar URL, the label subscribes so its icon is replaced once the cache
        // has the image.
        details.triggerer?.avatarUrl?.let { url ->
            val request = AppServiceBase.IconRequest.of(url)
            cache.subscribe(request, triggererAvatarId) {
                label.icon = cache.resolve(url).build()
            }
        }
        // Sets an icon right away from the cache, even when the URL is null, so the label is never
        // left without an icon.
        label.icon = cache.resolve(details.triggerer?.avatarUrl).build()
        label.toolTipText = details.triggerer?.displayName
    }

    private fun buildTitleRow(row: BackgroundPanel) {
        row.layout = HorizontalLayout(10)
        attachCopyMenu(row)
        // Kept in a field so the status observer can restyle the badge.
        statusBadge = row.panel { buildStatusBadge(this) }
        row.label { setTitleText(this) }
        row.label { setTriggererAvatar(this) }
    }

    private fun buildStatusInfoPanel(row: BackgroundPanel) {
        row.layout = HorizontalLayout(10)
        attachCopyMenu(row)
        initStatusRow(row)
    }

    private fun buildInfoRow(row: BackgroundPanel) {
        row.layout = HorizontalLayout(10)
        attachCopyMenu(row)
        // Kept in a field so the status observer can rebuild the duration and finished labels.
        statusInfoPanel = row.panel { buildStatusInfoPanel(this) }
        // The merge request badge appears only when the pipeline has a merge request.
        if (details.mergeRequest != null) {
            val text = StringDecoder.decode(MergeRequestBadgeText().toString())
            row.addChild(ColorBadge(text, boldRunning, alternateRunning))
        }
    }

    private fun buildSummaryColumn(row: BackgroundPanel) {
        row.layout = VerticalLayout(2)
        attachCopyMenu(row)
        row.panel { buildTitleRow(this) }
        row.panel { buildInfoRow(this) }
    }

    // Right-click menu for copying the pipeline id, ref and commit hashes
    private fun attachCopyMenu(component: JComponent) {
        component.addMouseListener(object : MouseAdapter() {
            override fun mousePressed(event: MouseEvent?) {
                if (event != null && isRightButton(event)) {
                    val group = DefaultActionGroup()
                    group.add(
                        CopyTextAction(
                            StringDecoder.decode(CopyIdTitle().toString()),
                            StringDecoder.decode(CopyIdDescription().toString()),
                            details.id.toString()
                        )
                    )
                    group.add(
                        CopyTextAction(
                            StringDecoder.decode(CopyRefTitle().toString()),
                            StringDecoder.decode(CopyRefDescription().toString()),
                            details.ref
                        )
                    )
                    group.add(
                        CopyTextAction(
                            StringDecoder.decode(CopyShortShaTitle().toString()),
                            StringDecoder.decode(CopyShortShaDescription().toString()),
                            details.shortSha
                        )
                    )
                    group.add(
                        CopyTextAction(
                            StringDecoder.decode("pipeline.copy.commit.sha.text"),
                            StringDecoder.decode("pipeline.copy.commit.sha.description"),
                            details.sha
                        )
                    )
                    val menu = ActionManager.getInstance().createActionPopupMenu("popup", group)
                    JBPopupMenu.showByEvent(event, menu.component)
                }
            }
        })
    }

    private fun setCommitMessage(label: TruncatingLabel) {
        attachCopyMenu(label)
        // Long messages are truncated in the label; the tooltip carries the full message wrapped
        // as HTML.
        label.setTruncationEnabled(true)
        label.text = details.commitMessage
        label.toolTipText = StringUtil.wrapHtml(details.commitMessage)
    }

    private fun setShortShaLabel(label: TruncatingLabel) {
        label.icon = IconUtil.load(StatusIconMapper.IconPaths.primaryPath)
        label.text = details.shortSha
    }

    private fun setAuthorPrefixLabel(label: TruncatingLabel) {
        label.text = StringDecoder.decode(CommitAuthorPrefixText().toString())
    }

    private fun setCommitAuthorAvatar(label: TruncatingLabel) {
        attachCopyMenu(label)
        val cache = AvatarStateService.getInstance()
        details.commitAuthor?.avatarUrl?.let { url ->
            val request = AppServiceBase.IconRequest.of(url)
            cache.subscribe(request, commitAuthorAvatarId) {
                label.icon = cache.resolve(url).buildActive()
            }
        }
        label.icon = cache.resolve(details.commitAuthor?.avatarUrl).buildActive()
        label.toolTipText = details.commitAuthor?.displayName
    }

    private fun buildCommitRow(row: BackgroundPanel) {
        row.layout = HorizontalLayout(7)
        row.border = JBUI.Borders.emptyRight(20)
        attachCopyMenu(row)
        row.label { setShortShaLabel(this) }
        row.label { setAuthorPrefixLabel(this) }
        row.label { setCommitAuthorAvatar(this) }
    }

    private fun setRefLabel(label: TruncatingLabel) {
        label.setTruncationEnabled(true)
        attachCopyMenu(label)
        // The icon path depends on both the ref and its kind.
        label.icon = IconUtil.load(StatusIconMapper.toPath(details.ref, details.refKind))
        label.text = details.refName
        label.toolTipText = StringUtil.wrapHtml(details.refName)
    }

    private fun buildRefRow(row: BackgroundPanel) {
        row.layout = ColumnLayout(0, 0, 3)
        attachCopyMenu(row)
        row.panel { buildCommitRow(this) }
        row.label(1f) { setRefLabel(this) }
    }

    private fun buildCommitColumn(row: BackgroundPanel) {
        row.layout = VerticalLayout(3)
        row.border = JBUI.Borders.emptyLeft(34)
        attachCopyMenu(row)
        row.label { setCommitMessage(this) }
        row.panel { buildRefRow(this) }
    }

    private fun buildHeaderRow(row: BackgroundPanel) {
        row.layout = ColumnLayout(0, 0, 3)
        row.border = JBUI.Borders.compound(
            JBUI.Borders.customLineBottom(ThemeColors.border),
            JBUI.Borders.empty(13, 20, 10, 0)
        )
        attachCopyMenu(row)
        row.panel { buildSummaryColumn(this) }
        row.panel(1f) { buildCommitColumn(this) }
    }

    private fun buildStagesPanel(row: BackgroundPanel) {
        val hoverModel = HoverModel.getInstance(project)
        // Moving over the stage background clears the hovered job
        row.addMouseMotionListener(object : MouseMotionAdapter() {
            override fun mouseMoved(e: MouseEvent?) {
                hoverModel.setCurrent(null)
            }
        })
        // Stages are drawn only once jobs are loaded; until then a loading label fills the area.
        if (details.jobsLoaded) {
            showStages(row)
        } else {
            // Marking loading here makes the next stageState change rebuild the columns in place
            // of the label.
            loading = true
            row.removeAll()
            row.layout = GridBagLayout()
            row.border = null
            row.setBackgroundColor(ThemeColors.white)
            row.label { setLoadingLabel(this) }
        }
    }

    private fun configureStagesScroll(row: BackgroundPanel, scroll: JBScrollPane) {
        scrollPane = scroll
        scroll.setBorder(null)
        row.setBackgroundColor(ThemeColors.white)
        // This pane never scrolls vertically, while the outer pane never scrolls horizontally, so
        // wide stage rows scroll sideways and the whole view scrolls down.
        scroll.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER
        // Kept in a field so the stageState observer can rebuild the columns.
        stagesPanel = scroll.panel {
            buildStagesPanel(this)
        }
    }

    private fun buildScrollContent(row: BackgroundPanel) {
        row.layout = BorderLayout()
        row.setBackgroundColor(ThemeColors.listHoverBackground)
        row.panel(BorderLayout.NORTH) { buildHeaderRow(this) }
        scrollPane = row.wrapInScrollPane(BorderLayout.CENTER) { configureStagesScroll(row, this) }
    }

    private fun configureOuterScroll(pane: JBScrollPane) {
        pane.setBorder(null)
        pane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        pane.panel { buildScrollContent(this) }
    }

    private fun buildToolbarBox(box: JBBox) {
        box.border = JBUI.Borders.customLineRight(ThemeColors.border)
        fillToolbar(box)
    }

    private fun buildLayout(row: BackgroundPanel) {
        row.layout = BorderLayout()
        // The toolbar box sits to the west outside the scroll pane, so it stays in place while the
        // content scrolls.
        toolbarBox = row.verticalBox(BorderLayout.WEST) { buildToolbarBox(this) }
        row.wrapInScrollPane(BorderLayout.CENTER) { configureOuterScroll(this) }
    }

    override fun createComponent(): JComponent {
        return createPanel { buildLayout(this) }
    }

    /**
     * Re-enables the toggle actions, then applies the cached pipeline. When the service has none
     * for this refId, the view keeps its current data.
     */
    private fun onPipelineFetched(service: PipelineService) {
        setToolbarEnabled(true)
        service.getPipeline(details.refId)?.let {
            setDetailsFrom(it)
        }
    }

    private fun onLoadStarted(service: PipelineService) {
        // Toggle actions stay disabled while a load runs. They are re-enabled once it has fetched
        // the pipeline, or on failure, when the cached pipeline is reapplied.
        setToolbarEnabled(false)
    }

    /**
     * Does the same as a successful fetch, so after a failure the view shows whatever pipeline the
     * service still holds.
     */
    private fun onLoadFailed(service: PipelineService) {
        setToolbarEnabled(true)
        service.getPipeline(details.refId)?.let {
            setDetailsFrom(it)
        }
    }

    // Drops the hover state once the pointer has left the stages
    private fun onTimerTick(hoverModel: HoverModel, event: ActionEvent) {
        // Hover is cleared only once the stages pane exists and the pointer is no longer over it.
        if (hoverModel.current() != null && ::scrollPane.isInitialized) {
            if (!isPointerOver(scrollPane)) {
                hoverModel.setCurrent(null)
            }
        }
    }

    private fun onTabClosed(
        service: PipelineService,
        timer: Timer,
        toolWindowService: ToolWindowState,
    ) {
        // All three pipeline event subscriptions are registered under this builder's uuid and are
        // removed together.
        service.deregisterObservers(uuid)
        // The avatar subscriptions use their own ids, so they are removed separately from the
        // uuid-keyed observers.
        val avatarService = AvatarStateService.getInstance()
        avatarService.unsubscribe(triggererAvatarId)
        avatarService.unsubscribe(commitAuthorAvatarId)
        timer.stop()
        // Runs inside this observer's own callback and removes it along with any other tool window
        // observers under uuid.
        toolWindowService.deregisterObservers(uuid)
    }

    private fun configureToolbar(box: JBBox, impl: ActionToolbarImpl) {
        ComponentStyler.style(impl)
        impl.setTargetComponent(box)
    }

    /**
     * Does nothing until a toolbar has been created.
     */
    private fun setToolbarEnabled(enabled: Boolean) {
        if (::toolbar.isInitialized) {
            ToolbarActions.updateToggleActions(toolbar, enabled)
        }
    }

    private fun setRunningText(label: TruncatingLabel) {
        label.icon = IconUtil.load(StatusIconMapper.IconPaths.runningIcon)
        label.text = StringDecoder.decode(RunningText().toString())
    }

    private fun setDurationLabel(label: TruncatingLabel) {
        attachCopyMenu(label)
        label.icon = IconUtil.load(StatusIconMapper.IconPaths.durationIcon)
        // Shown formatted as hours, minutes and seconds, with the raw number in the tooltip.
        label.text = DateTimeUtil.secondsToHMS(details.duration)
        label.toolTipText = details.duration.toString()
    }

    private fun setFinishedLabel(label: TruncatingLabel) {
        label.icon = IconUtil.load(StatusIconMapper.IconPaths.finishedIcon)
        label.text = PrettyTimeUtil.dateToAgo(details.finishedAt)
    }

    private fun setLoadingLabel(label: TruncatingLabel) {
        label.foreground = ThemeColors.disabledForeground
        label.text = StringDecoder.decode(LoadingText().toString())
        // An animated icon signals that loading is in progress.
        label.icon = AnimatedIcon.Default()
    }

    private fun buildStageView(container: BackgroundPanel, stage: Stage) {
        container.layout = VerticalLayout(0)
        container.setBackgroundColor(ThemeColors.white)
        // The stage header view is registered by stage name before its jobs are built beneath it.
        stageViews[stage.name] = container.addChild(ManualToolPanel(stage, details, project))
        container.panel { buildStageJobs(this, stage) }
    }

    private fun buildStageJobs(container: BackgroundPanel, stage: Stage) {
        container.layout = VerticalLayout(0)
        container.setBackgroundColor(ThemeColors.white)

        // The first and last flags tell each item where it sits in its stage. With three jobs,
        // index 0 is first and index 2 is last; a single job is both.
        stage.jobs.forEachIndexed { index, job ->
            val isFirst = index == 0
            val isLast = index == stage.jobs.lastIndex

            jobViews[jobKey(job)] = container.addChild(
                JobItemPanel(job, details, isFirst, isLast, project, onJobSelected, onPipelineSelected)
            )
        }

        // Trailing white spacer that adds a 3 px gap below the stage's last job.
        container.panel {
            setBackgroundColor(ThemeColors.white)
            border = JBUI.Borders.emptyBottom(3)
        }
    }

    // Key under which a job's view is kept
    internal fun jobKey(job: Job): String {
        // For stage "build", job "compile" and shortSha "abc123" this gives
        // "stage#build#job#compile#sha#abc123". Null parts render as "null", and jobs that match
        // on all three parts share one key, so the later one replaces the earlier view.
        return "stage#${job.stageName}#job#${job.name}#sha#${job.shortSha}"
    }

    /**
     * Compared by value in the stageState observer. Any difference in the stage or job lists
     * triggers either an in-place update or a rebuild.
     */
    internal data class StageState(
        val stages: List<Stage>,
        val jobs: List<Job>,
    )

    /**
     * Bundles every input fillToolbar depends on, so the toolbar is rebuilt only when one of them
     * changes by ==.
     */
    internal data class ToolbarState(
        val jobs: List<Job>,
        val jobArtifacts: List<JobArtifact>,
        val isRetryable: Boolean,
        val isCancelable: Boolean,
    )
}
