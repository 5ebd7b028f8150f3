/*
 * Builds the sixteen-byte input that RefSelector decodes for the heading above tag entries. Its
 * first twelve expressions match LabelBranches'.
 */
package guru.ide

internal class LabelTags {
    override fun toString(): String {
        val codes = intArrayOf(-639238969 ushr 1, 2041382282 ushr 13, -490326279 shr 4, -1319975177 shr 4, 968294426 ushr 23, 1703943142 ushr 24, -2050246281 shr 7, -1119125160 shr 14, 1320916682 ushr 11, 1070259605 ushr 2, 610703031 ushr 16, 583388846 ushr 13, -696833113 shr 3, 835290531 ushr 10, 1100805529 ushr 18, 621733601 ushr 9)
        return String(ByteArray(codes.size) { codes[it].toByte() })
    }
}
