package guru.ide

/**
 * Private to this file, so other files cannot reference it.
 */
private const val DEFAULT_LIMIT = 100
