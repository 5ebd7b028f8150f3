package guru.ide

import com.intellij.ui.components.JBPanel
import java.awt.Color
import java.awt.Graphics

/**
 * A custom panel that applies a background color on its first paint.
 * 
 */
class BackgroundPanel : JBPanel<JBPanel<*>>() {

  /**
   * Stores the background color to be applied.
   */
  private var backgroundColor: Color? = null

  /**
   * Flag to track if the background color has been applied already.
   */
  private var painted: Boolean = false

  /**
   * Returns the currently set background color.
   * 
   * @return The background color or null if not set
   */
  private fun getBackgroundColor(): Color? {
    return backgroundColor
  }

  /**
   * Sets the background color to apply on the next paint.
   * 
   * @param color The background color to apply
   */
  fun setBackgroundColor(color: Color?) {
    backgroundColor = color
  }

  /**
   * Overrides the paint component method to apply the background color
   * when available but not yet applied.
   * 
   * @param g The Graphics context
   */
  override fun paintComponent(g: Graphics?) {
    // Applied once only. A color set after the first colored paint is stored but never becomes the
    // background.
    if (backgroundColor != null && !painted) {
      background = backgroundColor
      painted = true
    }
    // The background is set before super paints, so the first paint already uses it.
    super.paintComponent(g)
  }
}
