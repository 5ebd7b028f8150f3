package guru.ide

/**
 * A utility class that provides an empty text string.
 */
class EmptyTextProvider {

  /**
   * toString always returns an empty string decoded from an empty byte array.
   */
  private var value = 0

  /**
   * Returns an empty string.
   *
   * @return An empty string
   */
  override fun toString() = byteArrayOf().toString(charset = Charsets.UTF_8)
}
