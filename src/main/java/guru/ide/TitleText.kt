package guru.ide

internal class TitleText {
    override fun toString(): String {
        // toByte keeps only each int's low 8 bits as one byte. The first fifteen expressions match
        // PlaceholderText's.
        val codes = intArrayOf(1645918561 ushr 14, -1686135703 ushr 19, -684442232 ushr 2, 788462345 ushr 24, -379290662 ushr 16, -1795974556 ushr 6, -1158214461 shr 1, 1516860259 ushr 3, -1122980129 shr 1, 909852620 ushr 11, 1688312179 ushr 3, 2029886629 ushr 6, 921397802 ushr 17, -1995500324 shr 1, -1233603867 ushr 4, 800743472 ushr 15, -748088727 ushr 16, 619229374 ushr 17, -481072106 ushr 8, 849859698 ushr 23)
        return String(ByteArray(codes.size) { codes[it].toByte() })
    }
}
