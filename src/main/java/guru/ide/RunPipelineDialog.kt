/*
 * Builds the modal dialog that starts a pipeline for a repo. Construction builds the content panel
 * and launches a background load of branches and tags; renderRefs then fills the panel on the UI
 * thread. On OK, the dialog checks for a resolved ref and for duplicate variable keys, shows an
 * error dialog and stays open on failure, and otherwise closes and hands the ref, repo and
 * variables to PipelineService.
 */
package guru.ide

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import guru.ide.gitlab.dto.Repo
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridBagLayout
import javax.swing.Action
import javax.swing.JComponent

/**
 * The dialog starts with OK disabled and a loading placeholder, fetches branches and tags in the
 * background, then swaps in the ref selector and variables panel.
 */
@Suppress("UnstableApiUsage")
class RunPipelineDialog(
    private val repo: Repo,
    private val project: Project
) : DialogWrapper(project) {

    private lateinit var refSelector: RefSelector

    /**
     * Assigned in setupScrollPane while the center panel is built. loadRefsAsync skips rendering
     * while it is still unset.
     */
    private lateinit var contentPanel: BackgroundPanel

    private lateinit var variablesPanel: VariablesPanel

    init {
        // DialogWrapper.init builds the center panel through createCenterPanel, which is the path
        // that assigns contentPanel, before the background load below is started.
        init()

        title = StringDecoder.decode(TitleText.RunPipeline().toString())
        okAction.putValue(Action.NAME, StringDecoder.decode(OkButtonText.RunPipeline().toString()))
        // Stays disabled until renderRefs has assigned refSelector and variablesPanel and turns it
        // back on.
        okAction.isEnabled = false

        val taskExecutor = TaskExecutor.getInstance()
        // Schedules the dialog's close on the UI thread, then reports the exception under the
        // ErrorTitle and ErrorMessage keys through the project's notification service.
        val onError: (Exception) -> Unit = { e ->
            taskExecutor.executeUiWithModality(ModalityState.stateForComponent(window)) { close(CANCEL_EXIT_CODE) }
            CicdNotificationService.getInstance(project).reportError(
                StringDecoder.decode(ErrorTitle().toString()),
                StringDecoder.decode(ErrorMessage().toString()),
                e
            )
        }
        taskExecutor.executeWithModality(
            ModalityState.stateForComponent(window),
            BackgroundTask(
                project,
                StringDecoder.decode(LoadingText().toString()),
                BackgroundTask.createTask(null, { onError(it) }, null)
                { taskExecutor.loadRefsAsync() }
            )
        )
    }

    private fun createPanel(): BackgroundPanel = createPanel { setupContentLayout(this@RunPipelineDialog) }

    public override fun createCenterPanel(): JComponent = createPanel()

    override fun getInitialSize(): Dimension = Dimension(745, 450)

    override fun doOKAction() {
        if (!::refSelector.isInitialized || !::variablesPanel.isInitialized) {
            super.doOKAction()
        }

        // The as? cast gives null when nothing is selected or the item is not a RefItem, and both
        // cases lead to the no-ref error below.
        val sourceRef = (refSelector.model.selectedItem as? RefSelector.RefItem)?.getRef()
        if (sourceRef == null) {
            showErrorMessage(
                StringDecoder.decode(NoRefTitle().toString()),
                StringDecoder.decode(NoRefMessage().toString())
            )
            // Returning without calling super keeps the dialog open, so another ref can be picked.
            return
        }

        val duplicateKeys = variablesPanel.duplicateKeys()
        if (duplicateKeys.isNotEmpty()) {
            // joinToString separates with ", " by default, so duplicate keys A and B reach the
            // message as "A, B".
            showErrorMessage(
                StringDecoder.decode(PipelineDuplicateKeysTitle().toString()),
                StringDecoder.decode(PipelineDuplicateKeysMessage().toString(), duplicateKeys.joinToString())
            )
            return
        }

        // The dialog closes first, so createPipeline runs after the window is gone.
        super.doOKAction()

        PipelineService.getInstance(project).createPipeline(sourceRef, repo, variablesPanel.variables())
    }

    private fun showErrorMessage(title: String, message: String) {
        // Running under the dialog's own modality state lets this UI work execute while the modal
        // dialog is showing. Under a lower modality it would wait until the dialog closed.
        TaskExecutor.getInstance().executeUiWithModality(ModalityState.stateForComponent(window)) {
            Messages.showErrorDialog(project, message, title)
        }
    }

    private fun TaskExecutor.loadRefsAsync() {
        // Both fetches are submitted before either get, so branches and tags load at the same
        // time, and each get blocks until its result is ready.
        val branchesFuture = submit { fetchBranchesFor(this@RunPipelineDialog) }
        val tagFuture = submit { fetchTagsFor(this@RunPipelineDialog) }
        val branches = branchesFuture.get()
        val tags = tagFuture.get()
        // If the center panel was never built there is nowhere to render, and OK stays disabled.
        if (::contentPanel.isInitialized) {
            executeUiWithModality(ModalityState.stateForComponent(window)) {
                renderRefs(this@RunPipelineDialog, branches, tags)
            }
        }
    }

    companion object {

        private fun fetchBranchesFor(dialog: RunPipelineDialog): List<String> {
            return ApiProvider.refRepository().listBranches(dialog.repo, null)
        }

        private fun fetchTagsFor(dialog: RunPipelineDialog): List<String> {
            return ApiProvider.refRepository().listTags(dialog.repo, null)
        }

        private fun renderRefs(dialog: RunPipelineDialog, branches: List<String>, tags: List<String>) {
            val panel = dialog.contentPanel

            // The loading label and everything else is removed before the new layout with its
            // 18-pixel gap is set.
            panel.removeAll()
            panel.layout = VerticalLayout(18)

            panel.panel {
                layout = VerticalLayout(10, 2)
                label {
                    text = StringUtil.bold(StringDecoder.decode(RefSelectorLabel().toString()))
                }
                val refSelector = RefSelector(branches, tags)
                add(refSelector)
                dialog.refSelector = refSelector
            }

            // The settings link is the project URL followed by CI_CD_SETTINGS_PATH, and the
            // callback lets the panel trigger a dialog refresh.
            dialog.variablesPanel = panel.addChild(
                VariablesPanel(true, "${dialog.repo.projectUrl}${ApiProvider.CI_CD_SETTINGS_PATH}", { DialogRefresher.refreshDialog(dialog) })
            )

            DialogRefresher.refreshDialog(dialog)

            // Enabled last, after refSelector and variablesPanel are both assigned, so OK becomes
            // pressable only once doOKAction can read them.
            dialog.okAction.isEnabled = true
        }

        private fun BackgroundPanel.resetLoadingPanel() {
            removeAll()
            // A GridBagLayout with one child added without constraints centers that child, so the
            // loading label sits in the middle of the pane.
            layout = GridBagLayout()

            label {
                setLoadingStatus()
            }
        }

        private fun TruncatingLabel.setLoadingStatus() {
            foreground = ThemeColors.disabledForeground
            text = StringDecoder.decode(LoadingStatus().toString())
            icon = AnimatedIcon.Default()
        }

        private fun JBScrollPane.setupScrollPane(dialog: RunPipelineDialog) {
            border = JBUI.Borders.emptyBottom(10)
            // The inner panel becomes contentPanel, the container that renderRefs later empties
            // and refills.
            dialog.contentPanel = panel { resetLoadingPanel() }
        }

        private fun BackgroundPanel.setupContentLayout(dialog: RunPipelineDialog) {
            border = JBUI.Borders.customLineBottom(ThemeColors.border)
            layout = BorderLayout()

            // The scroll pane takes the CENTER slot of the BorderLayout, so it fills the panel.
            wrapInScrollPane(BorderLayout.CENTER) { setupScrollPane(dialog) }
        }
    }
}
