package guru.ide

import com.intellij.ui.components.JBLabel

/**
 * A custom JLabel implementation that displays a tooltip with the full text
 * when the content is truncated due to insufficient component width.
 *
 */
class TruncatingLabel : JBLabel() {

  /**
   * Flag controlling whether truncation detection is active.
   * When true, the component will calculate text width against component width
   * to determine if truncation has occurred.
   */
  private var truncationEnabled: Boolean = false

  /**
   * Returns the current truncation detection state.
   *
   * @return `true` if truncation detection is active, `false` otherwise
   */
  private fun isTruncationEnabled(): Boolean {
    return truncationEnabled
  }

  /**
   * Turns truncation detection for this label on or off.
   *
   * @param enabled Whether truncation detection is active
   *
   * @see truncationEnabled
   */
  fun setTruncationEnabled(enabled: Boolean) {
    truncationEnabled = enabled
  }

  /**
   * Overrides the default tooltip behavior to provide dynamic tooltips based on text truncation.
   *
   * Tooltip display logic:
   * - If truncation is disabled or component size isn't available, shows default tooltip
   * - If truncation is enabled, calculates if text exceeds component width
   * - Shows tooltip only when truncation occurs (text is wider than the component)
   * - Hides tooltip when text fits completely within component bounds
   *
   * @return The tooltip text to display, or null to hide the tooltip
   */
  override fun getToolTipText(): String? {
    // Without a known nonzero width nothing can be measured, so the normal tooltip is kept.
    if (!truncationEnabled || size == null || size.getWidth() == 0.0) {
      return super.getToolTipText()
    }

    return try {
      val fontMetrics = getFontMetrics(font)
      // Width of the full text in the label's current font.
      val textWidth = fontMetrics.stringWidth(text)

      // Example: 120 px of text in a 100 px label shows the tooltip. In a 150 px label, no tooltip
      // appears.
      if (textWidth > size.getWidth()) {
        super.getToolTipText()
      } else {
        null
      }
    } catch (_: Exception) {
      // Any failure while measuring falls back to the normal tooltip instead of hiding it.
      super.getToolTipText()
    }
  }
}
