/*
 * Holds private integer constants, readable only inside this object.
 */
package guru.ide

/**
 * Integer constants.
 */
object IndexConstants {

  private const val NONE = -1

  private const val FIRST = 1

  private const val FOURTH = 4

  private const val FIFTH = 5
}
