/*
 * Supplies byte strings for StringDecoder.decode. The outer class's twenty bytes become
 * RunJobDialog's title. The nested RunPipeline assembles twenty-five bytes by loading each
 * constant into seed and shifting it.
 */
package guru.ide

internal class TitleText {
    override fun toString(): String {
        // The first fifteen expressions are the same as PlaceholderText's, so both arrays begin
        // with the same fifteen bytes.
        val codes = intArrayOf(1645918561 ushr 14, -1686135703 ushr 19, -684442232 ushr 2, 788462345 ushr 24, -379290662 ushr 16, -1795974556 ushr 6, -1158214461 shr 1, 1516860259 ushr 3, -1122980129 shr 1, 909852620 ushr 11, 1688312179 ushr 3, 2029886629 ushr 6, 921397802 ushr 17, -1995500324 shr 1, -1233603867 ushr 4, 800743472 ushr 15, -748088727 ushr 16, 619229374 ushr 17, -481072106 ushr 8, 849859698 ushr 23)
        return String(ByteArray(codes.size) { codes[it].toByte() })
    }

    /**
     * The key of the run-pipeline dialog (RunPipelineDialog); the outer class is the run-job dialog's (RunJobDialog).
     */
    class RunPipeline {

      /**
       * Each byte depends only on the constant assigned to seed just before it, so earlier calls
       * never change the result. When the method ends, seed holds the last constant.
       */
      override fun toString(): String {
        // The size matches the twenty-five indices written below; any slot left unwritten would
        // stay zero.
        val bytes = ByteArray(25)
        seed = -1283285016
        bytes[0] = (seed ushr 19).toByte()
        seed = -630004237
        bytes[1] = (seed ushr 22).toByte()
        seed = 469963357
        bytes[2] = (seed ushr 22).toByte()
        seed = -438463435
        bytes[3] = (seed ushr 10).toByte()
        seed = -1920228061
        bytes[4] = (seed ushr 21).toByte()
        seed = -509276537
        bytes[5] = (seed ushr 18).toByte()
        seed = 1443066226
        bytes[6] = (seed ushr 11).toByte()
        seed = 1086992733
        bytes[7] = (seed ushr 17).toByte()
        seed = 1167525782
        bytes[8] = (seed ushr 15).toByte()
        seed = -164404125
        bytes[9] = (seed ushr 8).toByte()
        seed = -2092112038
        bytes[10] = (seed ushr 19).toByte()
        seed = 1016471330
        bytes[11] = (seed ushr 12).toByte()
        seed = 2042943949
        bytes[12] = (seed ushr 9).toByte()
        seed = -206703626
        bytes[13] = (seed ushr 13).toByte()
        seed = 875361985
        bytes[14] = (seed ushr 13).toByte()
        seed = 186066965
        bytes[15] = (seed ushr 15).toByte()
        seed = 1553207999
        bytes[16] = (seed ushr 22).toByte()
        seed = -741886118
        bytes[17] = (seed ushr 4).toByte()
        seed = -1253378852
        bytes[18] = (seed ushr 1).toByte()
        seed = 992524743
        bytes[19] = (seed ushr 10).toByte()
        seed = 64818262
        bytes[20] = (seed ushr 14).toByte()
        seed = -2129287315
        bytes[21] = (seed ushr 10).toByte()
        seed = 1403268299
        bytes[22] = (seed ushr 19).toByte()
        seed = -845528691
        bytes[23] = (seed ushr 21).toByte()
        seed = 426833498
        bytes[24] = (seed ushr 4).toByte()
        // Unlike the outer toString, this call names the charset explicitly. Both decode alike,
        // since Kotlin's String(ByteArray) defaults to UTF-8.
        return String(bytes, Charsets.UTF_8)
      }

      /**
       * A scratch field shared by every call on one instance; it carries no meaning from one call
       * to the next.
       */
      private var seed: Int = 0

    }
}
