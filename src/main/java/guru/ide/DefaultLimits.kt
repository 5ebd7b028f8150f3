/*
 * Holds a private default log-line count of 100 in a companion object.
 */
package guru.ide

internal class DefaultLimits {
    companion object {
        private const val DEFAULT_LOG_LINES = 100
    }
}
