package guru.ide

import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import javax.swing.DefaultListCellRenderer
import javax.swing.JComboBox
import javax.swing.JList

/**
 * A combo box of [BaseItem]s whose values are of type T, between minWidth and maxWidth wide. Headings
 * ([LabelItem]) show in bold and grey.
 */
open class BaseComboBox<T>(private val minWidth: Int, private val maxWidth: Int) : JComboBox<BaseItem>() {
    init {
        renderer = object : DefaultListCellRenderer() {
            override fun getListCellRendererComponent(
                list: JList<*>?, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean
            ): Component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus).also {
                if (value is LabelItem) {
                    it.font = it.font.deriveFont(Font.BOLD)
                    it.foreground = ThemeColors.disabledForeground
                }
            }
        }
    }

    override fun getPreferredSize(): Dimension =
        super.getPreferredSize().let { Dimension(it.width.coerceIn(minWidth, maxWidth), it.height) }

    override fun getMaximumSize(): Dimension = Dimension(maxWidth, preferredSize.height)
}
