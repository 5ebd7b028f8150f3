/*
 * Yields the 33-byte input that RunJobDialog decodes for the label it adds above the variables
 * panel.
 */
package guru.ide

internal class PlaceholderText {
    override fun toString(): String {
        val codes = intArrayOf(1645918561 ushr 14, -1686135703 ushr 19, -684442232 ushr 2, 788462345 ushr 24, -379290662 ushr 16, -1795974556 ushr 6, -1158214461 shr 1, 1516860259 ushr 3, -1122980129 shr 1, 909852620 ushr 11, 1688312179 ushr 3, 2029886629 ushr 6, 921397802 ushr 17, -1995500324 shr 1, -1233603867 ushr 4, 800481328 ushr 15, -748613015 ushr 16, 619098302 ushr 17, -481070058 ushr 8, 388486258 ushr 23, -1620200632 ushr 13, 1267463831 ushr 4, -1082730781 shr 4, 1287138221 ushr 3, 1299508955 ushr 16, -2038016226 ushr 12, 1142219492 ushr 4, -1834194003 ushr 13, 1913419199 ushr 2, 2029481415 ushr 5, 1382470904 ushr 16, 1863081171 shr 1, 1929803642 ushr 12)
        // Kotlin's String(ByteArray) decodes as UTF-8, so each byte below 128 becomes exactly one
        // character.
        return String(ByteArray(codes.size) { codes[it].toByte() })
    }
}
