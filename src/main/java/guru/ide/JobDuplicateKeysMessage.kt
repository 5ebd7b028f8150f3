package guru.ide

internal class JobDuplicateKeysMessage {
    override fun toString(): String {
        // The first twenty expressions match JobDuplicateKeysTitle's. This result becomes the
        // format for StringDecoder.decode, together with the joined duplicate keys.
        val codes = intArrayOf(1646049633 ushr 14, -1682989975 ushr 19, -684442184 ushr 2, 788462345 ushr 24, -379290662 ushr 16, -1795973788 ushr 6, -1158214431 shr 1, 1516860259 ushr 3, -1122980141 shr 1, 909844428 ushr 11, 1688312587 ushr 3, 2029886757 ushr 6, 919300650 ushr 17, -1995500344 shr 1, -1233603867 ushr 4, 800448560 ushr 15, -748350871 ushr 16, 619884734 ushr 17, -481070314 ushr 8, 388486258 ushr 23, -1620282552 ushr 13, 1267463927 ushr 4, -1082730781 shr 4, 1287138213 ushr 3, 1298525915 ushr 16, -2037979362 ushr 12, 1142220612 ushr 4)
        return String(ByteArray(codes.size) { codes[it].toByte() })
    }
}
