/*
 * Returns a fixed text made by decoding 21 bytes as UTF-8, each byte taken from the low eight bits
 * of a constant shifted right with ushr. The scratch field only holds the current constant between
 * its assignment and its shift. Slots 0 to 16 use the same constants and shifts as
 * CopyIdDescription, so the two outputs share those bytes, yet each class keeps its own copy.
 */
package guru.ide

import kotlin.text.Charsets

/**
 * Builds its text from shifted integer constants.
 */
class CopyIdTitle internal constructor() {
  private var scratch = 0

  override fun toString(): String {
    // The size counts bytes, not characters; the returned String can be shorter when several bytes
    // decode into one character.
    val buf = ByteArray(21)

    scratch = 1997141744       // buf[0]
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

    // From here the constants for slots 17, 19 and 20 differ from CopyIdDescription, and that
    // class's slots 21 to 27 have no counterpart here.
    scratch = -1398982175      // buf[17]
    buf[17] = (scratch ushr 14).toByte()

    scratch = 258010285        // buf[18]
    buf[18] = (scratch ushr 5).toByte()

    scratch = -1007435023      // buf[19]
    buf[19] = (scratch ushr 11).toByte()

    scratch = -1549709900      // buf[20]
    buf[20] = (scratch ushr 19).toByte()

    return String(buf, Charsets.UTF_8)
  }
}
