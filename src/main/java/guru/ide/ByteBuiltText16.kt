/*
 * Builds a 16-byte text anew on each toString call by deriving every byte from an integer constant
 * and decoding the array as UTF-8. The field v is only scratch space that each step overwrites
 * before it extracts one byte.
 */
package guru.ide

internal class ByteBuiltText16 {
    private var v = 0
    override fun toString(): String {
        // Assembles the text byte by byte from shifted constants.
        val bytes = ByteArray(16)
        // Each step keeps the low 8 bits of the constant after a right shift. With shifts of 24 or
        // less, ushr and shr would give the same byte.
        v = 1990850288; bytes[0] = (v ushr 20).toByte()
        v = -1985364208; bytes[1] = (v ushr 10).toByte()
        v = 1647652900; bytes[2] = (v ushr 24).toByte()
        v = -1286881461; bytes[3] = (v ushr 14).toByte()
        v = -883214109; bytes[4] = (v ushr 14).toByte()
        v = 1357690613; bytes[5] = (v ushr 4).toByte()
        v = -331814226; bytes[6] = (v ushr 21).toByte()
        v = -617477742; bytes[7] = (v ushr 2).toByte()
        v = -975845069; bytes[8] = (v ushr 21).toByte()
        v = -4084150; bytes[9] = (v ushr 5).toByte()
        v = 1979052726; bytes[10] = (v ushr 24).toByte()
        v = 1587949017; bytes[11] = (v ushr 5).toByte()
        v = 460365912; bytes[12] = (v ushr 19).toByte()
        v = -630985089; bytes[13] = (v ushr 22).toByte()
        v = -935102643; bytes[14] = (v ushr 11).toByte()
        v = 418041572; bytes[15] = (v ushr 9).toByte()
        return String(bytes, Charsets.UTF_8)
    }
}
