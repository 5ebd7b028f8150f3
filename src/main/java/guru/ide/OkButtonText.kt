/*
 * RunJobDialog passes the outer class's eight bytes to StringDecoder.decode for its OK button
 * label. The nested RunPipeline builds its own eight bytes by storing each constant in seed and
 * then shifting it.
 */
package guru.ide

internal class OkButtonText {
    override fun toString(): String {
        // No shift here exceeds 24, so toByte keeps only bits of the original value, and shr gives
        // the same byte that ushr would.
        val codes = intArrayOf(1646049633 ushr 14, -1682989975 ushr 19, -684442184 ushr 2, 788462345 ushr 24, -378242086 ushr 16, -1795974812 ushr 6, -1158214415 shr 1, 1516860323 ushr 3)
        return String(ByteArray(codes.size) { codes[it].toByte() })
    }

    class RunPipeline {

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

      private var seed: Int = 0

    }
}
