package guru.ide

import com.intellij.ui.components.fields.ExpandableTextField

/**
 * An expandable text field that converts between its text and a list of strings
 * by means of the given [TextListConverter].
 *
 * @param splitter Splits the text into a list and joins a list back into text
 */
class ListTextField(private val splitter: TextListConverter) : ExpandableTextField(
  /* parser = */ splitter::split,
  /* joiner = */ splitter::join,
) {

  /**
   * Passes the current text to the converter and returns the converter's text.
   * 
   * @return The text held by the converter
   */
  fun getValue(): String {
    // The current text is pushed into the converter first, so getText reads the converter's view
    // of the latest edits.
    splitter.setText(text)
    return splitter.getText()
  }

  /**
   * Factory for creating [ListTextField] instances.
   */
  companion object FACTORY {
    /**
     * Creates a new [ListTextField] instance.
     * 
     * @return A new [ListTextField] with a fresh converter
     */
    fun create() = ListTextField(splitter = TextListConverter())
  }
}
