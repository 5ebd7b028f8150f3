package guru.ide

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.JComponent

/**
 * Asks for the access token of a server; onOk gets it, onCancel runs when the dialog is left.
 */
class AccountSelectionDialog(
    serverName: String,
    private val token: String,
    private val project: Project,
    private val onOk: (String) -> Unit,
    private val onCancel: () -> Unit,
) : DialogWrapper(project) {
    private val passwordField = PasswordField(token, serverName) { }

    init {
        title = serverName
        init()
    }

    override fun createCenterPanel(): JComponent = passwordField.build().component

    override fun doOKAction() {
        onOk(passwordField.getPasswordText())
        GitlabProjectService.getInstance(project).accountChanged()
        super.doOKAction()
    }

    override fun show() {
        super.show()
        if (exitCode != OK_EXIT_CODE) onCancel()
    }
}
