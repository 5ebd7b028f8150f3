/*
 * Builds a read-only panel that reports one CI lint result for a named file. One text holds the
 * file name, a valid or invalid verdict line, then each error and each warning on its own line.
 * That text fills a scrolling, non-editable text area and also goes into the copy action on a
 * vertical toolbar at the left.
 */
package guru.ide

import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.ui.components.JBScrollPane
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextArea

/**
 * The result of a CI file's validation: whether it is valid, then its errors and warnings, which
 * the toolbar copies.
 */
class LintResultPanel(
    private val fileName: String,
    private val result: CiLintResult,
) : BaseComponentBuilder<LintResultPanel>() {

    override fun createComponent(): JComponent {
        // Errors come before warnings; with neither, the text is only the verdict line.
        val text = buildString {
            append(fileName).append(": ")
            appendLine(StringDecoder.decode(if (result.isValid) "lint.valid" else "lint.invalid"))
            result.errors.forEach { appendLine(it) }
            result.warnings.forEach { appendLine(it) }
        }
        val root = JPanel(BorderLayout())
        // The false argument makes the toolbar vertical, which suits its place on the west edge.
        val toolbar = ActionToolbarImpl(ActionIds.TOOL_WINDOW_ID, DefaultActionGroup().apply { add(CopyResultsAction(text)) }, false)
        // Actions on the toolbar take their data context from this panel.
        toolbar.targetComponent = root
        root.add(toolbar, BorderLayout.WEST)
        root.add(JBScrollPane().apply { setViewportView(JTextArea(text).apply { isEditable = false }) }, BorderLayout.CENTER)
        return root
    }
}
