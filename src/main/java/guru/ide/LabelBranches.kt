/*
 * Builds a fixed string from twenty shifted integers, each cut to its low byte. RefSelector passes
 * it to StringDecoder.decode for the heading above branch entries.
 */
package guru.ide

internal class LabelBranches {
    override fun toString(): String {
        val codes = intArrayOf(-639238969 ushr 1, 2041382282 ushr 13, -490326279 shr 4, -1319975177 shr 4, 968294426 ushr 23, 1703943142 ushr 24, -2050246281 shr 7, -1119125160 shr 14, 1320916682 ushr 11, 1070259605 ushr 2, 610703031 ushr 16, 583388846 ushr 13, -696833257 shr 3, 835307939 ushr 10, 1099232665 ushr 18, 621731041 ushr 9, 1396583622 ushr 1, 1328724805 ushr 3, -967468281 shr 20, -1384935356 shr 16)
        return String(ByteArray(codes.size) { codes[it].toByte() })
    }
}
