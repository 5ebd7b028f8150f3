package guru.ide

/**
 * Key for the error title shown when OK is pressed without a selected ref.
 */
class NoRefTitle {

  /**
   * Builds a 42-byte UTF-8 key from the low 8 bits of each unsigned-shifted seed. The first
   * thirty-seven seeds and shifts are the same as in NoRefMessage, and the first twenty-four
   * match RefSelectorLabel. Editing a shared byte in one class leaves the others unchanged. The
   * array size must equal the count of assigned bytes, or zero bytes end up in the string.
   */
  override fun toString(): String {
    val bytes = ByteArray(42)
    seed = 155638799
    bytes[0] = (seed ushr 6).toByte()
    seed = -1529723937
    bytes[1] = (seed ushr 17).toByte()
    seed = 1546810870
    bytes[2] = (seed ushr 22).toByte()
    seed = -603772183
    bytes[3] = (seed ushr 11).toByte()
    seed = 687676182
    bytes[4] = (seed ushr 6).toByte()
    seed = -770889458
    bytes[5] = (seed ushr 13).toByte()
    seed = 1874980319
    bytes[6] = (seed ushr 5).toByte()
    seed = 1200764497
    bytes[7] = (seed ushr 4).toByte()
    seed = -512327789
    bytes[8] = (seed ushr 19).toByte()
    seed = -1338108340
    bytes[9] = (seed ushr 4).toByte()
    seed = -1774941869
    bytes[10] = (seed ushr 15).toByte()
    seed = -1503559694
    bytes[11] = (seed ushr 16).toByte()
    seed = -345778533
    bytes[12] = (seed ushr 19).toByte()
    seed = 1307992882
    bytes[13] = (seed ushr 21).toByte()
    seed = 871972635
    bytes[14] = (seed ushr 23).toByte()
    seed = -512414395
    bytes[15] = (seed ushr 19).toByte()
    seed = -437363344
    bytes[16] = (seed ushr 13).toByte()
    seed = -1161984217
    bytes[17] = (seed ushr 23).toByte()
    seed = 769356257
    bytes[18] = (seed ushr 11).toByte()
    seed = -1275633479
    bytes[19] = (seed ushr 2).toByte()
    seed = -1892379757
    bytes[20] = (seed ushr 3).toByte()
    seed = -644521369
    bytes[21] = (seed ushr 18).toByte()
    seed = -1589798165
    bytes[22] = (seed ushr 10).toByte()
    seed = 111532962
    bytes[23] = (seed ushr 13).toByte()
    seed = 984988597
    bytes[24] = (seed ushr 10).toByte()
    seed = 1697848317
    bytes[25] = (seed ushr 6).toByte()
    seed = -446886488
    bytes[26] = (seed ushr 14).toByte()
    seed = 328167004
    bytes[27] = (seed ushr 1).toByte()
    seed = -541460783
    bytes[28] = (seed ushr 15).toByte()
    seed = 805292437
    bytes[29] = (seed ushr 2).toByte()
    seed = 905974196
    bytes[30] = (seed ushr 23).toByte()
    seed = -979016417
    bytes[31] = (seed ushr 8).toByte()
    seed = 1163201651
    bytes[32] = (seed ushr 5).toByte()
    seed = 244791199
    bytes[33] = (seed ushr 21).toByte()
    seed = -1347634781
    bytes[34] = (seed ushr 13).toByte()
    seed = 806537597
    bytes[35] = (seed ushr 9).toByte()
    seed = 242915164
    bytes[36] = (seed ushr 7).toByte()
    seed = -45658766
    bytes[37] = (seed ushr 12).toByte()
    seed = 399615435
    bytes[38] = (seed ushr 10).toByte()
    seed = -1188079801
    bytes[39] = (seed ushr 4).toByte()
    seed = 1799055156
    bytes[40] = (seed ushr 11).toByte()
    seed = -1970654562
    bytes[41] = (seed ushr 7).toByte()
    return String(bytes, Charsets.UTF_8)
  }

  /**
   * Overwritten on every call and never read elsewhere.
   */
  private var seed: Int = 0

}
