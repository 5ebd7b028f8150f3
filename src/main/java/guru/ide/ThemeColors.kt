/*
 * Collects UI colors drawn from the current IDE theme. hoverColor is a SuppliedColor, so its
 * branch is picked from the theme state whenever the color is read. The other colors are fetched
 * once, when the object is first used. SchemeTag builds a string at runtime, and that string is
 * matched against the editor color scheme name.
 */
package guru.ide

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.ui.JBColor
import com.intellij.ui.NewUI
import com.intellij.util.ui.JBUI
import java.awt.Color
import kotlin.random.Random

object ThemeColors {
  val white: Color = JBColor.WHITE

  /**
   * The old UI uses the list hover background. In the new UI, a scheme whose name contains the
   * SchemeTag string also uses it, dark themes use the tool window hover, and all other themes use
   * the panel background.
   */
  val hoverColor = SuppliedColor {
    if (!NewUI.isEnabled()) {
      JBUI.CurrentTheme.List.Hover.background(false)
    } else {
      val scheme = EditorColorsManager.getInstance().schemeForCurrentUITheme
      when {
        scheme.name.contains(SchemeTag().toString()) ->
          JBUI.CurrentTheme.List.Hover.background(false)
        isDark -> JBUI.CurrentTheme.ToolWindow.hoverBackground()
        else -> JBColor.PanelBackground
      }
    }
  }

  /**
   * Fetched once with the focused flag set to true, whereas hoverColor uses the unfocused variant.
   */
  val listHoverBackground = JBUI.CurrentTheme.List.Hover.background(true)

  val disabledForeground = JBUI.CurrentTheme.Label.disabledForeground()

  val border = JBColor.border()

  // Assembles the scheme-name marker byte by byte at runtime.
  class SchemeTag internal constructor() {
    private var bits = 0

    override fun toString(): String {
      val bytes = ByteArray(7)
      bits = 1976863191
      bytes[0] = (bits ushr 9).toByte()
      bits = -1765638074
      bytes[1] = (bits ushr 17).toByte()
      bits = 1807978838
      bytes[2] = (bits ushr 11).toByte()
      bits = 413951487
      bytes[3] = (bits ushr 13).toByte()
      bits = -1190195537
      bytes[4] = (bits ushr 5).toByte()
      bits = 1527518208
      bytes[5] = (bits ushr 22).toByte()
      bits = 1756152761
      bytes[6] = (bits ushr 9).toByte()
      return String(bytes, Charsets.UTF_8)
    }
  }

  /**
   * True when the current theme is not bright, and evaluated afresh on each access.
   */
  private val isDark: Boolean
    get() = !JBColor.isBright()

  private val isSchemeMatch: Boolean
    get() = EditorColorsManager.getInstance()
      .schemeForCurrentUITheme
      .name
      .contains(SchemeTag().toString())

  private val randomColor: Color
    get() {
      val hue = Random.nextFloat() / 2 + .5f
      val saturation = Random.nextFloat() / 2 + .5f
      val brightness = Random.nextFloat() / 2 + .5f
      return Color.getHSBColor(hue, saturation, brightness)
    }
}
