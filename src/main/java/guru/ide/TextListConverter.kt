package guru.ide

/**
 * Converts between the one-line text of a list field and its items: items are joined with ";", and
 * splitting trims them and drops blank ones. It also keeps the field's latest text.
 */
class TextListConverter {
    private var text: String = ""

    fun split(text: String): List<String> = text.split(SEPARATOR).map { it.trim() }.filter { it.isNotEmpty() }

    fun join(items: List<String>): String = items.joinToString(SEPARATOR)

    fun setText(text: String?) {
        this.text = text ?: ""
    }

    fun getText(): String = text

    private companion object {
        const val SEPARATOR = ";"
    }
}
