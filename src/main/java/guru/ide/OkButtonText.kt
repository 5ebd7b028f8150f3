package guru.ide

internal class OkButtonText {
    override fun toString(): String {
        // Each shifted int contributes only its low byte to the string.
        val codes = intArrayOf(1646049633 ushr 14, -1682989975 ushr 19, -684442184 ushr 2, 788462345 ushr 24, -378242086 ushr 16, -1795974812 ushr 6, -1158214415 shr 1, 1516860323 ushr 3)
        return String(ByteArray(codes.size) { codes[it].toByte() })
    }
}
