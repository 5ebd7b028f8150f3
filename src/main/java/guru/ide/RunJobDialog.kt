package guru.ide

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.Action
import javax.swing.JComponent

class RunJobDialog(
    private val jobId: Long,
    private val pipeline: ExtendedPipeline,
    private val project: Project
) : DialogWrapper(project) {

    private lateinit var variablesPanel: VariablesPanel

    /**
     * DialogWrapper builds its components only inside init(), which calls createCenterPanel and so
     * assigns variablesPanel; the title and OK label are set afterwards.
     */
    init {
        init()
        title = StringDecoder.decode(TitleText().toString())
        okAction.putValue(Action.NAME, StringDecoder.decode(OkButtonText().toString()))
    }

    public override fun createCenterPanel(): JComponent = createPanel().also { root: BackgroundPanel ->
        root.border = JBUI.Borders.customLineBottom(ThemeColors.border)
        root.layout = BorderLayout()
        root.wrapInScrollPane(BorderLayout.CENTER).also { scrollPane: JBScrollPane ->
            scrollPane.border = JBUI.Borders.emptyBottom(10)
            scrollPane.panel().also { content: BackgroundPanel ->
                content.layout = VerticalLayout(18)
                content.label {
                    text = StringDecoder.decode(PlaceholderText().toString())
                }
                // variablesPanel is assigned only when the center panel is built, so doOKAction
                // checks isInitialized before reading it.
                variablesPanel = content.addChild(
                    VariablesPanel(
                        false,
                        pipeline.repo.projectUrl + ApiProvider.CI_CD_SETTINGS_PATH,
                        { DialogRefresher.refreshDialog(this@RunJobDialog) }
                    )
                )
            }
        }
    }

    override fun doOKAction() {
        if (!::variablesPanel.isInitialized) {
            super.doOKAction()
        }
        // Any key given more than once blocks the run: an error lists those keys joined with ", "
        // and the dialog stays open.
        val duplicateKeys = variablesPanel.duplicateKeys()
        if (duplicateKeys.isNotEmpty()) {
            showErrorLater(
                StringDecoder.decode(JobDuplicateKeysTitle().toString()),
                StringDecoder.decode(JobDuplicateKeysMessage().toString(), duplicateKeys.joinToString())
            )
            return
        }
        super.doOKAction()
        // The job is started only after super.doOKAction has closed the dialog, with the variables
        // taken from the panel.
        JobState.getInstance(project).run(jobId, pipeline, variablesPanel.variables())
    }

    public override fun getInitialSize(): Dimension = Dimension(725, 450)

    /**
     * The error is queued with this dialog window's modality state, so it can show while the modal
     * dialog is still open.
     */
    private fun showErrorLater(title: String, message: String) {
        TaskExecutor.getInstance().executeUiWithModality(
            ModalityState.stateForComponent(window)
        ) {
            Messages.showErrorDialog(project, message, title)
        }
    }
}
