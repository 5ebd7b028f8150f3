/*
 * Renders a numbered pager row: a previous cell, one cell per page number or gap, then a next
 * cell, each a bordered panel holding a label. createComponent builds the panel through
 * createPanel, and buildLayout asks pagesToDisplay which numbers to show before adding cells left
 * to right. Clickable cells get a mouse listener that highlights on hover and, on press, passes
 * the target page to the onClick callback. The bar keeps no state beyond its constructor values,
 * so showing another current page means building a new bar. Captions come from CommonTextBundle,
 * and two nested classes assemble the previous and next keys at runtime.
 */
package guru.ide

import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

/**
 * currentPage is 1-based and must lie in 1..totalPages for anything to be drawn; onClick receives
 * the 1-based page that was chosen.
 */
class PageNumberBar(
    private val currentPage: Int,
    private val totalPages: Int,
    private val onClick: (Int) -> Unit,
): BaseComponentBuilder<PageNumberBar>() {

    /**
     * Each call builds a fresh component tree, and its listeners keep references to the new panels
     * and to this builder.
     */
    override fun createComponent(): JComponent = buildPanel()

    private fun buildPanel(): BackgroundPanel = createPanel { buildLayout(this) }

    private fun buildLayout(panel: BackgroundPanel) {
        panel.layout = HorizontalLayout(0)
        panel.border = JBUI.Borders.empty(20, 0)
        ComponentStyler.style(panel)

        val pages = currentPage.pagesToDisplay(totalPages)
        // An empty list means the page is out of range or there is at most one page; the bar then
        // stays an empty padded panel with no prev or next cells either.
        if (pages.isNotEmpty()) {
            panel.panel("CENTER") { buildPrevButton(this) }

            for (pageNumber in pages) {
                panel.panel("CENTER") { buildPageButton(pageNumber, this) }
            }

            panel.panel("CENTER") { buildNextButton(this) }
        }
    }

    private fun buildPrevButton(panel: BackgroundPanel) {
        panel.border =
            JBUI.Borders.compound(JBUI.Borders.customLine(ThemeColors.border), JBUI.Borders.empty(0, 5))
        panel.setBackgroundColor(ThemeColors.white)
        // Page 1 has no previous page, so its prev cell gets no listener and only its label is
        // greyed, leaving the cell visible but inert.
        if (currentPage != 1) panel.addMouseListener(PrevPageClickListener(panel, this))

        panel.label {
            if (currentPage == 1) foreground = ThemeColors.disabledForeground
            // The key is rebuilt by PrevPageLabel on every call rather than stored.
            text = CommonTextBundle.getText(PrevPageLabel().toString())
        }
    }

    private fun buildPageButton(pageNumber: Int, panel: BackgroundPanel) {
        // The custom line has no left edge, so each cell shares the right edge of the cell before
        // it instead of drawing a doubled border; only the prev cell draws all four sides.
        panel.border =
            JBUI.Borders.compound(JBUI.Borders.customLine(ThemeColors.border, 1, 0, 1, 1), JBUI.Borders.empty(0, 5))
        // The current page is shaded with the hover colour and, by the check below, gets no
        // listener, so clicking it does nothing.
        panel.setBackgroundColor(if (pageNumber == currentPage) ThemeColors.listHoverBackground else ThemeColors.white)
        // -1 is the gap marker from pagesToDisplay, shown as dots and never clickable.
        if (pageNumber != -1 && pageNumber != currentPage) {
            panel.addMouseListener(PageNumberClickListener(panel, this, pageNumber))
        }

        panel.label {
            text = if (pageNumber == -1) {
                CommonTextBundle.getText("common.pager.label.dots")
            } else {
                pageNumber.toString()
            }
        }
    }

    private fun buildNextButton(panel: BackgroundPanel) {
        panel.border =
            JBUI.Borders.compound(JBUI.Borders.customLine(ThemeColors.border, 1, 0, 1, 1), JBUI.Borders.empty(0, 5))
        panel.setBackgroundColor(ThemeColors.white)
        // Mirrors the prev rule: on the last page the next cell is greyed and has no listener.
        if (currentPage != totalPages) panel.addMouseListener(NextPageClickListener(panel, this))

        panel.label {
            if (currentPage == totalPages) foreground = ThemeColors.disabledForeground
            text = CommonTextBundle.getText(NextPageLabel().toString())
        }
    }

    // Page numbers to show around the current one; -1 marks a skipped range.
    private fun Int.pagesToDisplay(totalPages: Int): List<Int> {
        val current = this
        val total = totalPages

        // An out-of-range current page or a single page gives an empty list; two to five pages are
        // all listed with no gap markers.
        return if (current <= 0 || current > total || total <= 1) {
            listOf()
        } else if (total in 2..5) {
            (1..total).toList()
        } else {
            // In this branch the first and last pages bracket a window of up to four pages on each
            // side of current; for current 8 of 20 the result is 1, -1, 4..12, -1, 20.
            val pagesToDisplay = mutableListOf(1)
            // The leading gap appears only once current exceeds 6, when the window start current-4
            // passes 2; current 7 of 20 gives 1, -1, 3..11, -1, 20, hiding page 2.
            if (current > 6) pagesToDisplay.add(-1)

            // Clamping to 2 and total-1 keeps the window from repeating the first and last pages
            // that are added outside it.
            val startPage = maxOf(current - 4, 2)
            val endPage = minOf(current + 4, total - 1)
            pagesToDisplay.addAll(startPage..endPage)
            // The trailing gap needs current below total-5; for current 15 of 20 the window ends
            // at 19 and no gap is added, so the list runs straight into 20.
            if (current < total - 5) pagesToDisplay.add(-1)

            pagesToDisplay.add(total)
            pagesToDisplay
        }
    }

    /**
     * Listener for the prev cell, attached only when a previous page exists; it reads the owner's
     * currentPage at press time to get the target.
     */
    class PrevPageClickListener(
        private val panel: BackgroundPanel,
        private val owner: PageNumberBar): MouseAdapter() {

        override fun mouseEntered(e: MouseEvent) {
            panel.background = ThemeColors.hoverColor
        }

        override fun mouseExited(e: MouseEvent) {
            panel.background = ThemeColors.white
        }


        override fun mousePressed(e: MouseEvent) {
            // Resetting the background first keeps the cell from staying highlighted after the
            // press.
            panel.background = ThemeColors.white
            owner.onClick(owner.currentPage - 1)
        }
    }

    /**
     * Listener for a numbered cell, bound to the page it shows; it is never attached to the
     * current page or to a gap.
     */
    class PageNumberClickListener(
        private val panel: BackgroundPanel,
        private val owner: PageNumberBar,
        private val pageNumber: Int): MouseAdapter() {

        override fun mouseEntered(e: MouseEvent) {
            panel.background = ThemeColors.hoverColor
        }

        override fun mouseExited(e: MouseEvent) {
            panel.background = ThemeColors.white
        }


        override fun mousePressed(e: MouseEvent) {
            panel.background = ThemeColors.white
            owner.onClick(pageNumber)
        }
    }

    /**
     * Listener for the next cell; its target currentPage + 1 stays within totalPages because it is
     * only attached when currentPage is not the last page.
     */
    class NextPageClickListener(
        private val panel: BackgroundPanel,
        private val owner: PageNumberBar): MouseAdapter() {

        override fun mouseEntered(e: MouseEvent) {
            panel.background = ThemeColors.hoverColor
        }

        override fun mouseExited(e: MouseEvent) {
            panel.background = ThemeColors.white
        }


        override fun mousePressed(e: MouseEvent) {
            panel.background = ThemeColors.white
            owner.onClick(owner.currentPage + 1)
        }
    }

    /**
     * Supplies the bundle key for the prev caption: each toString call fills a 23-byte array one
     * byte at a time from the low 8 bits of a shifted integer constant and decodes the bytes as
     * UTF-8. The bits field is only scratch space during that build.
     */
    class PrevPageLabel {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(23)
            bits = 1674514609
            bs[0] = (bits ushr 24).toByte()
            bits = 1256559838
            bs[1] = (bits ushr 1).toByte()
            bits = 1845176867
            bs[2] = (bits ushr 24).toByte()
            bits = 1308913039
            bs[3] = (bits ushr 8).toByte()
            bits = 1539417694
            bs[4] = (bits ushr 22).toByte()
            bits = 1516821541
            bs[5] = (bits ushr 9).toByte()
            bits = -317670960
            bs[6] = (bits ushr 10).toByte()
            bits = -1402074876
            bs[7] = (bits ushr 13).toByte()
            bits = -705939945
            bs[8] = (bits ushr 4).toByte()
            bits = -1824974985
            bs[9] = (bits ushr 19).toByte()
            bits = -1164784991
            bs[10] = (bits ushr 9).toByte()
            bits = 657276961
            bs[11] = (bits ushr 20).toByte()
            bits = 690921201
            bs[12] = (bits ushr 16).toByte()
            bits = -254181557
            bs[13] = (bits ushr 17).toByte()
            bits = 1444381385
            bs[14] = (bits ushr 20).toByte()
            bits = -1716554207
            bs[15] = (bits ushr 4).toByte()
            bits = -628312357
            bs[16] = (bits ushr 13).toByte()
            bits = 1159408295
            bs[17] = (bits ushr 14).toByte()
            bits = 434533088
            bs[18] = (bits ushr 4).toByte()
            bits = -1200568368
            bs[19] = (bits ushr 23).toByte()
            bits = -1248096152
            bs[20] = (bits ushr 11).toByte()
            bits = -980155051
            bs[21] = (bits ushr 18).toByte()
            bits = 1639861997
            bs[22] = (bits ushr 1).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }

    /**
     * Built the same way as PrevPageLabel, with constants that differ only in the last four
     * entries, and supplies the key for the next caption.
     */
    class NextPageLabel {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(23)
            bits = 1674514609
            bs[0] = (bits ushr 24).toByte()
            bits = 1256559838
            bs[1] = (bits ushr 1).toByte()
            bits = 1845176867
            bs[2] = (bits ushr 24).toByte()
            bits = 1308913039
            bs[3] = (bits ushr 8).toByte()
            bits = 1539417694
            bs[4] = (bits ushr 22).toByte()
            bits = 1516821541
            bs[5] = (bits ushr 9).toByte()
            bits = -317670960
            bs[6] = (bits ushr 10).toByte()
            bits = -1402074876
            bs[7] = (bits ushr 13).toByte()
            bits = -705939945
            bs[8] = (bits ushr 4).toByte()
            bits = -1824974985
            bs[9] = (bits ushr 19).toByte()
            bits = -1164784991
            bs[10] = (bits ushr 9).toByte()
            bits = 657276961
            bs[11] = (bits ushr 20).toByte()
            bits = 690921201
            bs[12] = (bits ushr 16).toByte()
            bits = -254181557
            bs[13] = (bits ushr 17).toByte()
            bits = 1444381385
            bs[14] = (bits ushr 20).toByte()
            bits = -1716554207
            bs[15] = (bits ushr 4).toByte()
            bits = -628312357
            bs[16] = (bits ushr 13).toByte()
            bits = 1159408295
            bs[17] = (bits ushr 14).toByte()
            bits = 434533088
            bs[18] = (bits ushr 4).toByte()
            bits = -1217345584
            bs[19] = (bits ushr 23).toByte()
            bits = -1248122776
            bs[20] = (bits ushr 11).toByte()
            bits = -975174315
            bs[21] = (bits ushr 18).toByte()
            bits = 1639861993
            bs[22] = (bits ushr 1).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }
}
