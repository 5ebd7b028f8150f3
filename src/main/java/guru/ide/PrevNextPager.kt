/*
 * Renders a two-cell pager with previous and next cells and no page numbers, driven only by
 * whether a neighbouring page exists. buildLayout adds the prev cell and then the next cell, each
 * a bordered panel with a label. A cell whose flag is false is greyed and gets no mouse listener.
 * Enabled cells highlight on hover and, on press, clear the highlight and invoke onPrevClick or
 * onNextClick, which leaves all page arithmetic to the caller. Captions are looked up in
 * CommonTextBundle under keys that two nested classes assemble at runtime.
 */
package guru.ide

import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

/**
 * The two flags fix each cell's enabled state once; showing a different state needs a new pager.
 */
class PrevNextPager(
    private val hasPrevPage: Boolean,
    private val hasNextPage: Boolean,
    private val onPrevClick: () -> Unit,
    private val onNextClick: () -> Unit,
): BaseComponentBuilder<PrevNextPager>() {

    override fun createComponent(): JComponent = buildPanel()

    private fun buildPanel(): BackgroundPanel = createPanel { buildLayout(this) }

    /**
     * Unlike PageNumberBar, both cells are always added, even when neither flag is set, so the row
     * never collapses to empty padding.
     */
    private fun buildLayout(panel: BackgroundPanel) {
        panel.layout = HorizontalLayout(0)
        panel.border = JBUI.Borders.empty(20, 0)
        ComponentStyler.style(panel)

        panel.panel("CENTER") { buildPrevButton(this) }
        panel.panel("CENTER") { buildNextButton(this) }
    }

    /**
     * The prev cell draws a full border; the next cell omits its left edge so that it shares this
     * cell's right edge.
     */
    private fun buildPrevButton(panel: BackgroundPanel) {
        panel.border =
            JBUI.Borders.compound(JBUI.Borders.customLine(ThemeColors.border), JBUI.Borders.empty(0, 5))
        panel.setBackgroundColor(ThemeColors.white)
        // Without a listener a disabled cell ignores hover and clicks, and only the label colour
        // shows that it is off.
        if (hasPrevPage) panel.addMouseListener(PrevClickListener(panel, this))

        panel.label {
            if (!hasPrevPage) foreground = ThemeColors.disabledForeground
            // The key is rebuilt by PrevLabel on every call rather than stored.
            text = CommonTextBundle.getText(PrevLabel().toString())
        }
    }

    private fun buildNextButton(panel: BackgroundPanel) {
        panel.border =
            JBUI.Borders.compound(JBUI.Borders.customLine(ThemeColors.border, 1, 0, 1, 1), JBUI.Borders.empty(0, 5))
        panel.setBackgroundColor(ThemeColors.white)
        if (hasNextPage) panel.addMouseListener(NextClickListener(panel, this))

        panel.label {
            if (!hasNextPage) foreground = ThemeColors.disabledForeground
            // The key is rebuilt by NextLabel on every call in the same way.
            text = CommonTextBundle.getText(NextLabel().toString())
        }
    }

    /**
     * Listener for the prev cell; it holds the owner only to reach its private onPrevClick
     * callback.
     */
    class PrevClickListener(
        private val panel: BackgroundPanel,
        private val owner: PrevNextPager) : MouseAdapter() {

        override fun mouseEntered(e: MouseEvent) {
            panel.background = ThemeColors.hoverColor
        }

        override fun mouseExited(e: MouseEvent) {
            panel.background = ThemeColors.white
        }


        /**
         * Resetting the background first keeps the cell from staying highlighted after the press.
         */
        override fun mousePressed(e: MouseEvent) {
            panel.background = ThemeColors.white
            owner.onPrevClick()
        }
    }

    /**
     * Counterpart listener for the next cell, attached only when hasNextPage is true.
     */
    class NextClickListener(
        private val panel: BackgroundPanel,
        private val owner: PrevNextPager) : MouseAdapter() {

        override fun mouseEntered(e: MouseEvent) {
            panel.background = ThemeColors.hoverColor
        }

        override fun mouseExited(e: MouseEvent) {
            panel.background = ThemeColors.white
        }


        /**
         * The background is reset before the callback, as in the prev listener.
         */
        override fun mousePressed(e: MouseEvent) {
            panel.background = ThemeColors.white
            owner.onNextClick()
        }
    }

    /**
     * Produces the bundle key for the prev caption by filling a 23-byte array, each byte taken
     * from the low 8 bits of a shifted integer constant, and decoding it as UTF-8; bits is only
     * scratch space.
     */
    class PrevLabel {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(23)
            bits = 1703718193
            bs[0] = (bits ushr 18).toByte()
            bits = -2073139458
            bs[1] = (bits ushr 4).toByte()
            bits = 1580658142
            bs[2] = (bits ushr 15).toByte()
            bits = -998020303
            bs[3] = (bits ushr 11).toByte()
            bits = -641885385
            bs[4] = (bits ushr 18).toByte()
            bits = 997362040
            bs[5] = (bits ushr 19).toByte()
            bits = -1883665483
            bs[6] = (bits ushr 6).toByte()
            bits = -2117504122
            bs[7] = (bits ushr 3).toByte()
            bits = -2052171682
            bs[8] = (bits ushr 6).toByte()
            bits = -428877366
            bs[9] = (bits ushr 6).toByte()
            bits = 1063615301
            bs[10] = (bits ushr 16).toByte()
            bits = -832575543
            bs[11] = (bits ushr 21).toByte()
            bits = -1101237546
            bs[12] = (bits ushr 17).toByte()
            bits = -1690730365
            bs[13] = (bits ushr 22).toByte()
            bits = -43820971
            bs[14] = (bits ushr 6).toByte()
            bits = 1650869295
            bs[15] = (bits ushr 24).toByte()
            bits = 790833776
            bs[16] = (bits ushr 11).toByte()
            bits = 454176714
            bs[17] = (bits ushr 22).toByte()
            bits = 387611526
            bs[18] = (bits ushr 23).toByte()
            bits = 2014503397
            bs[19] = (bits ushr 9).toByte()
            bits = 1231967499
            bs[20] = (bits ushr 13).toByte()
            bits = -1794975381
            bs[21] = (bits ushr 6).toByte()
            bits = 804842544
            bs[22] = (bits ushr 9).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }

    /**
     * Builds the key for the next caption the same way, from its own constants and shift amounts.
     */
    class NextLabel {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(23)
            bits = 1185948871
            bs[0] = (bits ushr 1).toByte()
            bits = 233960543
            bs[1] = (bits ushr 21).toByte()
            bits = 309355956
            bs[2] = (bits ushr 2).toByte()
            bits = 951367297
            bs[3] = (bits ushr 7).toByte()
            bits = 1823985826
            bs[4] = (bits ushr 15).toByte()
            bits = 500622157
            bs[5] = (bits ushr 12).toByte()
            bits = 320649512
            bs[6] = (bits ushr 10).toByte()
            bits = 577634669
            bs[7] = (bits ushr 13).toByte()
            bits = 1630410878
            bs[8] = (bits ushr 6).toByte()
            bits = -519244514
            bs[9] = (bits ushr 13).toByte()
            bits = -5216899
            bs[10] = (bits ushr 8).toByte()
            bits = -1477791515
            bs[11] = (bits ushr 1).toByte()
            bits = -1691530347
            bs[12] = (bits ushr 6).toByte()
            bits = 455932378
            bs[13] = (bits ushr 22).toByte()
            bits = 2035860267
            bs[14] = (bits ushr 9).toByte()
            bits = -704241051
            bs[15] = (bits ushr 12).toByte()
            bits = 1590384123
            bs[16] = (bits ushr 17).toByte()
            bits = -589965627
            bs[17] = (bits ushr 4).toByte()
            bits = 1720042742
            bs[18] = (bits ushr 13).toByte()
            bits = -520392511
            bs[19] = (bits ushr 11).toByte()
            bits = 526750713
            bs[20] = (bits ushr 16).toByte()
            bits = -1381530490
            bs[21] = (bits ushr 12).toByte()
            bits = -1704746919
            bs[22] = (bits ushr 11).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }
}
