package guru.ide

import kotlin.text.Charsets

/**
 * Builds its text from shifted integer constants.
 */
class CopyShortShaTitle internal constructor() {
  private var scratch = 0

  override fun toString(): String {
    // Recomputed on every call. The length must cover indexes 0 to 34. A shorter array throws an
    // index exception, and a longer one appends NUL characters.
    val buf = ByteArray(35)

    scratch = 1997141744       // buf[0]
    // Slots 0 to 30 match CopyShortShaDescription and slots 0 to 24 match NestedByteDecoder34, so
    // these classes share leading bytes. Each class holds its own copy of the constants.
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

    scratch = -935125171       // buf[14]
    // Only bits 11 to 18 of the constant matter. Two constants that agree in those bits give the
    // same byte even when their other bits differ.
    buf[14] = (scratch ushr 11).toByte()

    scratch = 418045668        // buf[15]
    buf[15] = (scratch ushr 9).toByte()

    scratch = -306303754       // buf[16]
    buf[16] = (scratch ushr 21).toByte()

    scratch = -1399096863      // buf[17]
    buf[17] = (scratch ushr 14).toByte()

    scratch = 258010413        // buf[18]
    buf[18] = (scratch ushr 5).toByte()

    scratch = -1007443215      // buf[19]
    buf[19] = (scratch ushr 11).toByte()

    scratch = -1586410060      // buf[20]
    buf[20] = (scratch ushr 19).toByte()

    scratch = -171013522       // buf[21]
    buf[21] = (scratch ushr 18).toByte()

    scratch = 1192445723       // buf[22]
    buf[22] = (scratch ushr 11).toByte()

    scratch = 1124926467       // buf[23]
    buf[23] = (scratch ushr 19).toByte()

    scratch = 1622710073       // buf[24]
    buf[24] = (scratch ushr 18).toByte()

    scratch = -1237312299      // buf[25]
    buf[25] = (scratch ushr 6).toByte()

    scratch = -1170831458      // buf[26]
    buf[26] = (scratch ushr 12).toByte()

    scratch = -969818253       // buf[27]
    buf[27] = (scratch ushr 10).toByte()

    scratch = -1453961499      // buf[28]
    buf[28] = (scratch ushr 1).toByte()

    scratch = 1855076574       // buf[29]
    buf[29] = (scratch ushr 21).toByte()

    scratch = 426921837        // buf[30]
    buf[30] = (scratch ushr 19).toByte()

    scratch = -1763116329      // buf[31]
    buf[31] = (scratch ushr 17).toByte()

    scratch = -1118098755      // buf[32]
    buf[32] = (scratch ushr 11).toByte()

    scratch = -1611260413      // buf[33]
    buf[33] = (scratch ushr 6).toByte()

    scratch = 752696174        // buf[34]
    buf[34] = (scratch ushr 14).toByte()

    // Invalid UTF-8 becomes U+FFFD rather than an error, so the result is always a String.
    return String(buf, Charsets.UTF_8)
  }
}
