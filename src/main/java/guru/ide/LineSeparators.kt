package guru.ide

/**
 * Line separator constants for text processing.
 */
object LineSeparators {
  /**
   * The newline character.
   */
  const val NEWLINE: String = "\n"
}
