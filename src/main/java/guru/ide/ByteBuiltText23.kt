/*
 * Produces a 23-byte text in toString from one integer constant per byte and returns it decoded as
 * UTF-8. The mutable field v carries nothing between calls, because every step assigns it just
 * before reading it. Each call allocates a new array and a new string.
 */
package guru.ide

internal class ByteBuiltText23 {
    private var v = 0
    override fun toString(): String {
        // Assembles the text byte by byte from shifted constants.
        val bytes = ByteArray(23)
        // toByte truncates to the low 8 bits, so only bits shift through shift+7 of each constant
        // affect the byte. The other bits of the constant play no part.
        v = 1997141744; bytes[0] = (v ushr 20).toByte()
        v = -1985370352; bytes[1] = (v ushr 10).toByte()
        v = 1882533924; bytes[2] = (v ushr 24).toByte()
        v = -1285980341; bytes[3] = (v ushr 14).toByte()
        v = -883214109; bytes[4] = (v ushr 14).toByte()
        v = 1357690517; bytes[5] = (v ushr 4).toByte()
        v = -304551250; bytes[6] = (v ushr 21).toByte()
        v = -617477738; bytes[7] = (v ushr 2).toByte()
        v = -975845069; bytes[8] = (v ushr 21).toByte()
        v = -4084470; bytes[9] = (v ushr 5).toByte()
        v = 1878389430; bytes[10] = (v ushr 24).toByte()
        v = 1587949241; bytes[11] = (v ushr 5).toByte()
        v = 462463064; bytes[12] = (v ushr 19).toByte()
        v = -639373697; bytes[13] = (v ushr 22).toByte()
        v = -935106739; bytes[14] = (v ushr 11).toByte()
        v = 418038500; bytes[15] = (v ushr 9).toByte()
        v = -293720842; bytes[16] = (v ushr 21).toByte()
        v = -1398998559; bytes[17] = (v ushr 14).toByte()
        v = 258008525; bytes[18] = (v ushr 5).toByte()
        v = -1007443215; bytes[19] = (v ushr 11).toByte()
        v = -1557574220; bytes[20] = (v ushr 19).toByte()
        v = -169702802; bytes[21] = (v ushr 18).toByte()
        v = 1192470299; bytes[22] = (v ushr 11).toByte()
        // The result is decoded on every call and never cached, so repeated calls return equal but
        // distinct strings.
        return String(bytes, Charsets.UTF_8)
    }
}
