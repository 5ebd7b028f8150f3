package guru.ide

/**
 * An entry of a [BaseComboBox]: the combo box shows its text. Two entries of the same class and text
 * are equal, so a new entry selects the listed one.
 */
abstract class BaseItem(private val text: String) {
    open fun getValue(): Any? = null

    open fun getText(): String = text

    override fun toString(): String = getText()

    override fun equals(other: Any?): Boolean = other is BaseItem && other.javaClass == javaClass && other.getText() == getText()

    override fun hashCode(): Int = getText().hashCode()
}
