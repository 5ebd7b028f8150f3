package guru.ide

import kotlin.text.Charsets

/**
 * Builds its text from shifted integer constants.
 */
class CopyIdDescription internal constructor() {
  private var scratch = 0

  /**
   * Recomputed on every call. The array length must match indexes 0 to 27. A shorter array throws
   * at the first out-of-range index, and a longer one leaves trailing NUL characters.
   */
  override fun toString(): String {
    val buf = ByteArray(28)

    scratch = 1997141744       // buf[0]
    // Slots 0 to 16 repeat CopyIdTitle exactly, so the two outputs share their first 17
    // bytes. An edit here must be copied to keep them aligned.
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

    scratch = -935112883       // buf[14]
    buf[14] = (scratch ushr 11).toByte()

    scratch = 418040036        // buf[15]
    buf[15] = (scratch ushr 9).toByte()

    scratch = -438424330       // buf[16]
    buf[16] = (scratch ushr 21).toByte()

    scratch = -1399244319      // buf[17]
    buf[17] = (scratch ushr 14).toByte()

    scratch = 258010285        // buf[18]
    buf[18] = (scratch ushr 5).toByte()

    scratch = -1007445263      // buf[19]
    buf[19] = (scratch ushr 11).toByte()

    scratch = -1558622796      // buf[20]
    buf[20] = (scratch ushr 19).toByte()

    scratch = -171275666       // buf[21]
    buf[21] = (scratch ushr 18).toByte()

    scratch = 1192447771       // buf[22]
    buf[22] = (scratch ushr 11).toByte()

    scratch = 1132790787       // buf[23]
    buf[23] = (scratch ushr 19).toByte()

    scratch = 1641060153       // buf[24]
    buf[24] = (scratch ushr 18).toByte()

    scratch = -1237312939      // buf[25]
    buf[25] = (scratch ushr 6).toByte()

    scratch = -1170802786      // buf[26]
    buf[26] = (scratch ushr 12).toByte()

    scratch = -969819277       // buf[27]
    buf[27] = (scratch ushr 10).toByte()

    // Malformed UTF-8 produces U+FFFD replacement characters, not an exception, so a wrong
    // constant fails silently.
    return String(buf, Charsets.UTF_8)
  }
}
