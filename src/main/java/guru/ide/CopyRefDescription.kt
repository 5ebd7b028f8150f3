package guru.ide

import kotlin.text.Charsets

/**
 * Builds its text from shifted integer constants.
 */
class CopyRefDescription internal constructor() {
  private var scratch = 0

  override fun toString(): String {
    // Recomputed on each call with no caching. The array must stay 29 long to match indexes 0 to
    // 28.
    val buf = ByteArray(29)

    scratch = 1997141744       // buf[0]
    // Slots 0 to 17 are identical to CopyRefTitle, so those 18 leading bytes agree.
    // Changing a constant here does not change that class.
    buf[0] = (scratch ushr 20).toByte()

    scratch = -1985370352      // buf[1]
    buf[1] = (scratch ushr 10).toByte()

    scratch = 1882533924       // buf[2]
    buf[2] = (scratch ushr 24).toByte()

    scratch = -1285980341      // buf[3]
    buf[3] = (scratch ushr 14).toByte()

    scratch = -883214109       // buf[4]
    buf[4] = (scratch ushr 14).toByte()

    scratch = 1357690517       // buf[5]
    buf[5] = (scratch ushr 4).toByte()

    scratch = -304551250       // buf[6]
    buf[6] = (scratch ushr 21).toByte()

    scratch = -617477738       // buf[7]
    buf[7] = (scratch ushr 2).toByte()

    scratch = -975845069       // buf[8]
    buf[8] = (scratch ushr 21).toByte()

    scratch = -4084630         // buf[9]
    buf[9] = (scratch ushr 5).toByte()

    scratch = 1878389430       // buf[10]
    buf[10] = (scratch ushr 24).toByte()

    scratch = 1587949081       // buf[11]
    buf[11] = (scratch ushr 5).toByte()

    scratch = 466133080        // buf[12]
    buf[12] = (scratch ushr 19).toByte()

    scratch = -878449025       // buf[13]
    buf[13] = (scratch ushr 22).toByte()

    scratch = -935094451       // buf[14]
    buf[14] = (scratch ushr 11).toByte()

    scratch = 418040548        // buf[15]
    buf[15] = (scratch ushr 9).toByte()

    scratch = -320983818       // buf[16]
    buf[16] = (scratch ushr 21).toByte()

    scratch = -1400129055      // buf[17]
    buf[17] = (scratch ushr 14).toByte()

    scratch = 258010253        // buf[18]
    buf[18] = (scratch ushr 5).toByte()

    scratch = -1007473935      // buf[19]
    buf[19] = (scratch ushr 11).toByte()

    scratch = -1550234188      // buf[20]
    buf[20] = (scratch ushr 19).toByte()

    scratch = -175207826       // buf[21]
    buf[21] = (scratch ushr 18).toByte()

    scratch = 1192466203       // buf[22]
    buf[22] = (scratch ushr 11).toByte()

    scratch = 1129120771       // buf[23]
    buf[23] = (scratch ushr 19).toByte()

    scratch = 1640011577       // buf[24]
    buf[24] = (scratch ushr 18).toByte()

    scratch = -1237312235      // buf[25]
    buf[25] = (scratch ushr 6).toByte()

    scratch = -1170827362      // buf[26]
    buf[26] = (scratch ushr 12).toByte()

    scratch = -969818253       // buf[27]
    buf[27] = (scratch ushr 10).toByte()

    scratch = -1453961507      // buf[28]
    // A shift of 1 keeps bits 1 to 8. Bit 0 and bits 9 to 31 of this constant never reach the
    // output.
    buf[28] = (scratch ushr 1).toByte()

    // The byte count is fixed at 29, but the resulting character count can be smaller when
    // multi-byte UTF-8 sequences occur.
    return String(buf, Charsets.UTF_8)
  }
}
