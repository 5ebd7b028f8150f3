/*
 * Builds the key for the spinner label's text that RunPipelineDialog shows while refs load,
 * decoded through StringDecoder in setLoadingStatus. toString derives each of 42 bytes from a seed
 * constant: an unsigned right shift, then toByte keeps the low 8 bits. The array is decoded as
 * UTF-8, and a new array and string are built on every call.
 */
package guru.ide

class LoadingStatus {

  override fun toString(): String {
    val bytes = ByteArray(42)
    // Seeds and shifts for indices 0 to 15 are identical to those in ErrorMessage and ErrorTitle.
    // Later ones differ from both, though indices 24 and 26 coincide.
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
    seed = 1544819391
    bytes[16] = (seed ushr 22).toByte()
    seed = -741886166
    bytes[17] = (seed ushr 4).toByte()
    seed = -1253378850
    bytes[18] = (seed ushr 1).toByte()
    seed = 992583111
    bytes[19] = (seed ushr 10).toByte()
    seed = 64785494
    bytes[20] = (seed ushr 14).toByte()
    seed = -2129291411
    bytes[21] = (seed ushr 10).toByte()
    seed = 1402744011
    bytes[22] = (seed ushr 19).toByte()
    seed = -830848627
    bytes[23] = (seed ushr 21).toByte()
    seed = 426832618
    bytes[24] = (seed ushr 4).toByte()
    seed = 1475694003
    bytes[25] = (seed ushr 2).toByte()
    seed = -1508318000
    bytes[26] = (seed ushr 20).toByte()
    seed = 1340697994
    bytes[27] = (seed ushr 2).toByte()
    seed = 1804178446
    bytes[28] = (seed ushr 10).toByte()
    seed = 1823917683
    bytes[29] = (seed ushr 24).toByte()
    seed = -1662577948
    bytes[30] = (seed ushr 4).toByte()
    seed = -1384102558
    bytes[31] = (seed ushr 21).toByte()
    seed = -2021950632
    bytes[32] = (seed ushr 11).toByte()
    seed = 530254968
    bytes[33] = (seed ushr 11).toByte()
    seed = 1919304869
    bytes[34] = (seed ushr 12).toByte()
    seed = -1654620999
    bytes[35] = (seed ushr 2).toByte()
    seed = -1129208087
    bytes[36] = (seed ushr 15).toByte()
    seed = -1215915354
    bytes[37] = (seed ushr 23).toByte()
    seed = 1305657377
    bytes[38] = (seed ushr 21).toByte()
    // Indices 39 to 41 go past the longest of the two Error keys, whose last index is 38.
    seed = 845579252
    bytes[39] = (seed ushr 16).toByte()
    seed = -13562669
    bytes[40] = (seed ushr 1).toByte()
    seed = -1713934951
    bytes[41] = (seed ushr 22).toByte()
    // This constructor replaces malformed UTF-8 input with U+FFFD rather than rejecting it.
    return String(bytes, Charsets.UTF_8)
  }

  /**
   * Reassigned before each read, so it never carries a value between calls.
   */
  private var seed: Int = 0

}
