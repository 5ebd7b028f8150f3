/*
 * Returns a fixed text decoded as UTF-8 from 26 bytes, where each byte is the low eight bits of an
 * integer constant shifted right with ushr. The scratch field is reassigned before every shift, so
 * slots do not depend on each other and can be edited one at a time. Every call rebuilds the
 * buffer from the start.
 */
package guru.ide

import kotlin.text.Charsets

/**
 * Builds its text from shifted integer constants.
 */
class PipelineTitleText internal constructor() {
  private var scratch = 0

  override fun toString(): String {
    val buf = ByteArray(26)

    // Slots 0 to 8 repeat MergeRequestBadgeText constant for constant, and the shift amounts for
    // slots 0 to 18 follow the same sequence as both MergeRequestBadgeText and
    // CommitAuthorPrefixText.
    scratch = 820094087        // buf[0]
    buf[0] = (scratch ushr 17).toByte()

    scratch = 1921856700       // buf[1]
    buf[1] = (scratch ushr 7).toByte()

    scratch = 1539600463       // buf[2]
    buf[2] = (scratch ushr 8).toByte()

    scratch = -45151049        // buf[3]
    buf[3] = (scratch ushr 5).toByte()

    scratch = -308887018       // buf[4]
    buf[4] = (scratch ushr 21).toByte()

    scratch = 1624385420       // buf[5]
    buf[5] = (scratch ushr 17).toByte()

    scratch = -1058231437      // buf[6]
    buf[6] = (scratch ushr 3).toByte()

    scratch = -1299973462      // buf[7]
    buf[7] = (scratch ushr 23).toByte()

    scratch = 2026291292       // buf[8]
    buf[8] = (scratch ushr 1).toByte()

    // From this slot on the constants differ from MergeRequestBadgeText, whose buffer ends after
    // slot 19.
    scratch = -978012983       // buf[9]
    buf[9] = (scratch ushr 1).toByte()

    scratch = 1501433023       // buf[10]
    buf[10] = (scratch ushr 22).toByte()

    scratch = -191960791       // buf[11]
    buf[11] = (scratch ushr 9).toByte()

    scratch = -1944083262      // buf[12]
    buf[12] = (scratch ushr 1).toByte()

    scratch = 1514249915       // buf[13]
    buf[13] = (scratch ushr 22).toByte()

    scratch = 426039663        // buf[14]
    buf[14] = (scratch ushr 9).toByte()

    scratch = -286464396       // buf[15]
    buf[15] = (scratch ushr 9).toByte()

    scratch = 1707002761       // buf[16]
    buf[16] = (scratch ushr 6).toByte()

    scratch = -1361344676      // buf[17]
    buf[17] = (scratch ushr 17).toByte()

    scratch = -1329427632      // buf[18]
    buf[18] = (scratch ushr 23).toByte()

    scratch = 1260323659       // buf[19]
    buf[19] = (scratch ushr 3).toByte()

    scratch = 463259609        // buf[20]
    buf[20] = (scratch ushr 22).toByte()

    scratch = 616261476        // buf[21]
    buf[21] = (scratch ushr 18).toByte()

    scratch = -1145148933      // buf[22]
    buf[22] = (scratch ushr 8).toByte()

    scratch = -1886996628      // buf[23]
    buf[23] = (scratch ushr 7).toByte()

    scratch = -1055754642      // buf[24]
    buf[24] = (scratch ushr 4).toByte()

    scratch = 50445643         // buf[25]
    buf[25] = (scratch ushr 10).toByte()

    // String(bytes, UTF_8) replaces any malformed byte sequence with the replacement character
    // rather than throwing, so an edited constant never raises an exception here.
    return String(buf, Charsets.UTF_8)
  }
}
