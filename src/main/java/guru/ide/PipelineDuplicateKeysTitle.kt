package guru.ide

/**
 * Key for the error title shown when a variable key is given more than once.
 */
class PipelineDuplicateKeysTitle {

  /**
   * Builds a 25-byte UTF-8 key from the low 8 bits of each unsigned-shifted seed. Bytes 0 to 19
   * use the same seeds and shifts as PipelineDuplicateKeysMessage, so both keys share that prefix.
   */
  override fun toString(): String {
    val bytes = ByteArray(25)
    seed = 155638927
    bytes[0] = (seed ushr 6).toByte()
    seed = -1528151073
    bytes[1] = (seed ushr 17).toByte()
    seed = 1538422262
    bytes[2] = (seed ushr 22).toByte()
    seed = -603884823
    bytes[3] = (seed ushr 11).toByte()
    seed = 687675670
    bytes[4] = (seed ushr 6).toByte()
    seed = -770791154
    bytes[5] = (seed ushr 13).toByte()
    seed = 1874980383
    bytes[6] = (seed ushr 5).toByte()
    seed = 1200764609
    bytes[7] = (seed ushr 4).toByte()
    seed = -481394797
    bytes[8] = (seed ushr 19).toByte()
    seed = -1338108356
    bytes[9] = (seed ushr 4).toByte()
    seed = -1775204013
    bytes[10] = (seed ushr 15).toByte()
    seed = -1502314510
    bytes[11] = (seed ushr 16).toByte()
    seed = -349448549
    bytes[12] = (seed ushr 19).toByte()
    seed = 1284924210
    bytes[13] = (seed ushr 21).toByte()
    seed = 393821979
    bytes[14] = (seed ushr 23).toByte()
    seed = -480432827
    bytes[15] = (seed ushr 19).toByte()
    seed = -437469840
    bytes[16] = (seed ushr 13).toByte()
    seed = -1128429785
    bytes[17] = (seed ushr 23).toByte()
    seed = 769366497
    bytes[18] = (seed ushr 11).toByte()
    seed = -1275633479
    bytes[19] = (seed ushr 2).toByte()
    seed = -1892379741
    bytes[20] = (seed ushr 3).toByte()
    seed = -643472793
    bytes[21] = (seed ushr 18).toByte()
    seed = -1589783829
    bytes[22] = (seed ushr 10).toByte()
    seed = 112040866
    bytes[23] = (seed ushr 13).toByte()
    seed = 984979381
    bytes[24] = (seed ushr 10).toByte()
    return String(bytes, Charsets.UTF_8)
  }

  /**
   * Overwritten on every call and never read elsewhere.
   */
  private var seed: Int = 0

}
