/*
 * Produces a fixed text on each toString call by filling a 19-byte buffer one slot at a time and
 * decoding it as UTF-8. Each slot loads an integer constant into the scratch field, shifts it
 * right without sign extension and keeps the low eight bits. No input is read, so every call
 * returns equal text.
 */
package guru.ide

import kotlin.text.Charsets

/**
 * Builds its text from shifted integer constants.
 */
class CommitAuthorPrefixText internal constructor() {
  /**
   * Overwritten before every slot reads it, so no value carries over between slots or between
   * calls.
   */
  private var scratch = 0

  override fun toString(): String {
    val buf = ByteArray(19)

    scratch = 818390151        // buf[0]
    // ushr fills from the left with zeros even for negative constants, and toByte keeps only the
    // low eight bits; for example 0x12345678 ushr 8 gives 0x123456, which becomes byte 0x56.
    buf[0] = (scratch ushr 17).toByte()

    scratch = 1921857468       // buf[1]
    buf[1] = (scratch ushr 7).toByte()

    scratch = 1539599695       // buf[2]
    buf[2] = (scratch ushr 8).toByte()

    scratch = -45150793        // buf[3]
    buf[3] = (scratch ushr 5).toByte()

    scratch = -315178474       // buf[4]
    buf[4] = (scratch ushr 21).toByte()

    scratch = 1625827212       // buf[5]
    buf[5] = (scratch ushr 17).toByte()

    scratch = -1058231949      // buf[6]
    buf[6] = (scratch ushr 3).toByte()

    scratch = -1316750678      // buf[7]
    buf[7] = (scratch ushr 23).toByte()

    scratch = 2026291422       // buf[8]
    buf[8] = (scratch ushr 1).toByte()

    scratch = -978012965       // buf[9]
    buf[9] = (scratch ushr 1).toByte()

    scratch = 1534987455       // buf[10]
    buf[10] = (scratch ushr 22).toByte()

    scratch = -191966423       // buf[11]
    buf[11] = (scratch ushr 9).toByte()

    scratch = -1944083224      // buf[12]
    buf[12] = (scratch ushr 1).toByte()

    scratch = 1560387259       // buf[13]
    buf[13] = (scratch ushr 22).toByte()

    scratch = 426036079        // buf[14]
    buf[14] = (scratch ushr 9).toByte()

    scratch = -286472076       // buf[15]
    buf[15] = (scratch ushr 9).toByte()

    scratch = 1707002761       // buf[16]
    buf[16] = (scratch ushr 6).toByte()

    scratch = -1362786468      // buf[17]
    buf[17] = (scratch ushr 17).toByte()

    scratch = -1128101040      // buf[18]
    buf[18] = (scratch ushr 23).toByte()

    return String(buf, Charsets.UTF_8)
  }
}
