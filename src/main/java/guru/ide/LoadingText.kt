/*
 * Builds the key that RunPipelineDialog decodes through StringDecoder and passes to BackgroundTask
 * together with the ref-loading task. toString fills 35 bytes, each the low 8 bits of a seed
 * shifted right with zero fill, and decodes them as UTF-8 into a fresh string per call.
 */
package guru.ide

class LoadingText {

  override fun toString(): String {
    val bytes = ByteArray(35)
    // Indices 0 to 8 share seeds and shifts with ErrorMessage, ErrorTitle and LoadingStatus.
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
    // From index 9 the seeds depart from the other three keys, though index 26 still matches them
    // all.
    seed = -164401053
    bytes[9] = (seed ushr 8).toByte()
    seed = -2087393446
    bytes[10] = (seed ushr 19).toByte()
    seed = 1016528674
    bytes[11] = (seed ushr 12).toByte()
    seed = 2042941389
    bytes[12] = (seed ushr 9).toByte()
    seed = -206679050
    bytes[13] = (seed ushr 13).toByte()
    seed = 875345601
    bytes[14] = (seed ushr 13).toByte()
    seed = 188327957
    bytes[15] = (seed ushr 15).toByte()
    seed = 1557402303
    bytes[16] = (seed ushr 22).toByte()
    seed = -741887254
    bytes[17] = (seed ushr 4).toByte()
    seed = -1253378840
    bytes[18] = (seed ushr 1).toByte()
    seed = 992585159
    bytes[19] = (seed ushr 10).toByte()
    seed = 64818262
    bytes[20] = (seed ushr 14).toByte()
    seed = -2129284243
    bytes[21] = (seed ushr 10).toByte()
    seed = 1395403979
    bytes[22] = (seed ushr 19).toByte()
    seed = -975552115
    bytes[23] = (seed ushr 21).toByte()
    seed = 426833610
    bytes[24] = (seed ushr 4).toByte()
    seed = 1475694015
    bytes[25] = (seed ushr 2).toByte()
    seed = -1508318000
    bytes[26] = (seed ushr 20).toByte()
    seed = 1340698002
    bytes[27] = (seed ushr 2).toByte()
    seed = 1804122126
    bytes[28] = (seed ushr 10).toByte()
    seed = 1672922739
    bytes[29] = (seed ushr 24).toByte()
    seed = -1662576908
    bytes[30] = (seed ushr 4).toByte()
    seed = -1379908254
    bytes[31] = (seed ushr 21).toByte()
    seed = -2021969064
    bytes[32] = (seed ushr 11).toByte()
    seed = 530271352
    bytes[33] = (seed ushr 11).toByte()
    seed = 1919317157
    bytes[34] = (seed ushr 12).toByte()
    // The array length must match the 35 filled slots, since a larger array would leave zero bytes
    // in the string.
    return String(bytes, Charsets.UTF_8)
  }

  /**
   * Scratch value, set before each use.
   */
  private var seed: Int = 0

}
