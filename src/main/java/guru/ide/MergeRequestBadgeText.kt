package guru.ide

import kotlin.text.Charsets

/**
 * Builds its text from shifted integer constants.
 */
class MergeRequestBadgeText internal constructor() {
  private var scratch = 0

  /**
   * The text is recomputed on each call. Every shift here is at most 23, so shr would give the
   * same low byte as ushr: the sign-filled bits never reach bits 0 to 7.
   */
  override fun toString(): String {
    val buf = ByteArray(20)

    // Slots 0 to 8 use the same constants and shifts as PipelineTitleText, so both outputs begin with
    // the same nine bytes. Editing one class does not change the other.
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

    scratch = -978012985       // buf[9]
    buf[9] = (scratch ushr 1).toByte()

    scratch = 1514015935       // buf[10]
    buf[10] = (scratch ushr 22).toByte()

    scratch = -191966423       // buf[11]
    buf[11] = (scratch ushr 9).toByte()

    scratch = -1944083240      // buf[12]
    buf[12] = (scratch ushr 1).toByte()

    scratch = 1493278395       // buf[13]
    buf[13] = (scratch ushr 22).toByte()

    scratch = 426007919        // buf[14]
    buf[14] = (scratch ushr 9).toByte()

    scratch = -286467980       // buf[15]
    buf[15] = (scratch ushr 9).toByte()

    scratch = 1707006025       // buf[16]
    buf[16] = (scratch ushr 6).toByte()

    scratch = -1362786468      // buf[17]
    buf[17] = (scratch ushr 17).toByte()

    scratch = -1295873200      // buf[18]
    buf[18] = (scratch ushr 23).toByte()

    scratch = 1260323683       // buf[19]
    buf[19] = (scratch ushr 3).toByte()

    // The output is always 20 bytes, but it can hold fewer characters when some bytes combine into
    // multi-byte UTF-8 sequences.
    return String(buf, Charsets.UTF_8)
  }
}
