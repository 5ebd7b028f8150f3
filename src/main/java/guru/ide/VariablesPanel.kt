package guru.ide

import com.intellij.ide.BrowserUtil
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBTextField
import com.intellij.ui.components.panels.VerticalLayout
import java.awt.BorderLayout
import java.awt.GridLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * The variables of a run: rows of key and value that the user adds and removes, and a link to the
 * project's CI/CD settings (settingsUrl), where the variables used by default are kept. With
 * startWithRow it starts with one empty row. onChange runs after each added or removed row.
 */
class VariablesPanel(
    private val startWithRow: Boolean,
    private val settingsUrl: String,
    private val onChange: () -> Unit,
) : BaseComponentBuilder<VariablesPanel>() {

    private val rows = mutableListOf<Pair<JBTextField, JBTextField>>()
    private val rowsPanel = JPanel(VerticalLayout(4)).apply { isOpaque = false }

    override fun createComponent(): JComponent = createPanel {
        layout = VerticalLayout(8)
        ComponentStyler.style(this)
        add(link(StringDecoder.decode("variables.settings")) { BrowserUtil.browse(settingsUrl) })
        add(rowsPanel)
        add(link(StringDecoder.decode("variables.add")) { addRow() })
        if (startWithRow) addRow()
    }

    /** The variables of the rows whose key is not blank, in their order. */
    fun variables(): List<JobVariable> =
        rows.map { (key, value) -> key.text.trim() to value.text }.filter { it.first.isNotEmpty() }
            .map { JobVariable(it.first, it.second) }

    /** The keys given more than once. */
    fun duplicateKeys(): List<String> =
        variables().groupingBy { it.key }.eachCount().filterValues { it > 1 }.keys.toList()

    private fun addRow() {
        val key = JBTextField().apply { toolTipText = StringDecoder.decode("variables.key") }
        val value = JBTextField().apply { toolTipText = StringDecoder.decode("variables.value") }
        val fields = key to value
        val row = JPanel(BorderLayout(8, 0)).apply { isOpaque = false }
        val columns = JPanel(GridLayout(1, 2, 8, 0)).apply { isOpaque = false }
        columns.add(key)
        columns.add(value)
        row.add(columns, BorderLayout.CENTER)
        row.add(link(StringDecoder.decode("variables.remove")) {
            rows.remove(fields)
            rowsPanel.remove(row)
            changed()
        }, BorderLayout.EAST)
        rows.add(fields)
        rowsPanel.add(row)
        changed()
        key.requestFocusInWindow()
    }

    private fun changed() {
        rowsPanel.revalidate()
        rowsPanel.repaint()
        onChange()
    }

    private fun link(text: String, onClick: () -> Unit) = ActionLink().apply {
        this.text = text
        horizontalAlignment = SwingConstants.LEFT
        addActionListener { onClick() }
    }
}
