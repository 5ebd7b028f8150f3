package guru.ide

class OkButtonText {

  /**
   * Builds an 8-byte UTF-8 key. Each byte is the low 8 bits of the seed after the unsigned shift.
   */
  override fun toString(): String {
    val bytes = ByteArray(8)
    seed = -1282236440
    bytes[0] = (seed ushr 19).toByte()
    seed = -579672589
    bytes[1] = (seed ushr 22).toByte()
    seed = 461574749
    bytes[2] = (seed ushr 22).toByte()
    seed = -438519755
    bytes[3] = (seed ushr 10).toByte()
    seed = -1903450845
    bytes[4] = (seed ushr 21).toByte()
    seed = -510325113
    bytes[5] = (seed ushr 18).toByte()
    seed = 1443086706
    bytes[6] = (seed ushr 11).toByte()
    seed = 1088958813
    bytes[7] = (seed ushr 17).toByte()
    return String(bytes, Charsets.UTF_8)
  }

  /**
   * Reset by every toString call.
   */
  private var seed: Int = 0

}
