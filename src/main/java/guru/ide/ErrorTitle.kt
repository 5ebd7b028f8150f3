/*
 * Builds the title key that RunPipelineDialog decodes with StringDecoder and reports alongside
 * ErrorMessage's key in its onError handler. toString writes 37 bytes, each the low 8 bits of a
 * seed after an unsigned right shift, and decodes them as UTF-8 into a new string on every call.
 */
package guru.ide

class ErrorTitle {

  override fun toString(): String {
    // The length has to equal the number of slots filled below, since an unfilled slot stays zero
    // and would end up in the string as a NUL character.
    val bytes = ByteArray(37)
    // Indices 0 to 31 repeat ErrorMessage's seeds and shifts exactly, and ErrorMessage has two
    // more bytes, 39 against 37.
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
    seed = 64687190
    bytes[20] = (seed ushr 14).toByte()
    seed = -2129281171
    bytes[21] = (seed ushr 10).toByte()
    seed = 1393306827
    bytes[22] = (seed ushr 19).toByte()
    seed = -862305907
    bytes[23] = (seed ushr 21).toByte()
    seed = 426832618
    bytes[24] = (seed ushr 4).toByte()
    seed = 1475693979
    bytes[25] = (seed ushr 2).toByte()
    seed = -1508318000
    bytes[26] = (seed ushr 20).toByte()
    seed = 1340698022
    bytes[27] = (seed ushr 2).toByte()
    seed = 1804185614
    bytes[28] = (seed ushr 10).toByte()
    seed = 1706477171
    bytes[29] = (seed ushr 24).toByte()
    seed = -1662577084
    bytes[30] = (seed ushr 4).toByte()
    seed = -1514125982
    bytes[31] = (seed ushr 21).toByte()
    // From here the seeds part from ErrorMessage's, though index 36 uses the same seed and shift
    // again.
    seed = -2021940392
    bytes[32] = (seed ushr 11).toByte()
    seed = 530271352
    bytes[33] = (seed ushr 11).toByte()
    seed = 1919370405
    bytes[34] = (seed ushr 12).toByte()
    seed = -1654620751
    bytes[35] = (seed ushr 2).toByte()
    seed = -1129142551
    bytes[36] = (seed ushr 15).toByte()
    return String(bytes, Charsets.UTF_8)
  }

  /**
   * Overwritten before each read, so no state carries over between calls.
   */
  private var seed: Int = 0

}
