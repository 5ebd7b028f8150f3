/*
 * Turns 41 integer constants into a 41-byte array in toString, taking one byte per constant
 * through an unsigned right shift and truncation. It then decodes the array as UTF-8. The instance
 * field v is reused as a temporary for each constant and holds no meaning between steps, so the
 * output depends only on the listed constants and shifts.
 */
package guru.ide

internal class ByteBuiltText41 {
    private var v = 0
    /**
     * All 41 bytes are recomputed on every call, so each call allocates a fresh array and string.
     */
    override fun toString(): String {
        // Assembles the text byte by byte from shifted constants.
        val bytes = ByteArray(41)
        // A negative constant has bit 31 set. After ushr, zeros fill from the left and toByte
        // keeps only bits shift through shift+7, so the sign bit reaches a byte only when the
        // shift is 24.
        v = -418801922; bytes[0] = (v ushr 20).toByte()
        v = -2105710170; bytes[1] = (v ushr 2).toByte()
        v = -1271462678; bytes[2] = (v ushr 12).toByte()
        v = -9752661; bytes[3] = (v ushr 11).toByte()
        v = -1972602145; bytes[4] = (v ushr 16).toByte()
        v = 220512111; bytes[5] = (v ushr 21).toByte()
        v = 517853434; bytes[6] = (v ushr 17).toByte()
        // Shifts here range from 1 to 24. A shift of 1 keeps bits 1 through 8 of the constant.
        v = -968308534; bytes[7] = (v ushr 1).toByte()
        v = -1761106241; bytes[8] = (v ushr 23).toByte()
        v = -1728701654; bytes[9] = (v ushr 22).toByte()
        v = 468877502; bytes[10] = (v ushr 22).toByte()
        v = -1327415714; bytes[11] = (v ushr 17).toByte()
        v = 1203303145; bytes[12] = (v ushr 9).toByte()
        v = 249084263; bytes[13] = (v ushr 10).toByte()
        v = -1891802317; bytes[14] = (v ushr 8).toByte()
        v = 1256091793; bytes[15] = (v ushr 17).toByte()
        v = -711037473; bytes[16] = (v ushr 8).toByte()
        v = 1281399672; bytes[17] = (v ushr 6).toByte()
        v = 1101528802; bytes[18] = (v ushr 18).toByte()
        v = 958559446; bytes[19] = (v ushr 8).toByte()
        v = -1902352953; bytes[20] = (v ushr 5).toByte()
        v = 1662467710; bytes[21] = (v ushr 12).toByte()
        v = 690770641; bytes[22] = (v ushr 1).toByte()
        v = 38580930; bytes[23] = (v ushr 1).toByte()
        v = 775523919; bytes[24] = (v ushr 24).toByte()
        v = -713635466; bytes[25] = (v ushr 12).toByte()
        v = -1694985794; bytes[26] = (v ushr 2).toByte()
        v = 1180097422; bytes[27] = (v ushr 6).toByte()
        v = 996622199; bytes[28] = (v ushr 16).toByte()
        v = 616211984; bytes[29] = (v ushr 18).toByte()
        v = -376073423; bytes[30] = (v ushr 10).toByte()
        v = -1382678135; bytes[31] = (v ushr 18).toByte()
        v = 183975924; bytes[32] = (v ushr 12).toByte()
        v = 1307341131; bytes[33] = (v ushr 13).toByte()
        v = -1897805440; bytes[34] = (v ushr 10).toByte()
        v = 2144585364; bytes[35] = (v ushr 4).toByte()
        v = 1622017440; bytes[36] = (v ushr 13).toByte()
        v = -2070589822; bytes[37] = (v ushr 5).toByte()
        v = -777595318; bytes[38] = (v ushr 18).toByte()
        v = -1600189574; bytes[39] = (v ushr 3).toByte()
        v = 1775993169; bytes[40] = (v ushr 14).toByte()
        // Each index from 0 to 40 is written exactly once, so no byte keeps its zero default
        // before decoding.
        return String(bytes, Charsets.UTF_8)
    }
}
