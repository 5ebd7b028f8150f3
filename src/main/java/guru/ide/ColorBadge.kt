package guru.ide

import com.intellij.ui.JBColor
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

/**
 * A colored badge component that displays text with background and foreground colors.
 * Extends [BaseComponentBuilder].
 */
class ColorBadge(
  private val text: String,
  private val background: JBColor,
  private val foreground: JBColor,
) : BaseComponentBuilder<ColorBadge>() {

  /**
   * Creates and configures the UI component for this color badge.
   * 
   * @return The configured [JComponent] representing this color badge
   */
  override fun createComponent(): JComponent = createPanel {
    layout = HorizontalLayout(0)

    // Rounded outline in the badge color, with 1 px vertical and 8 px horizontal padding inside
    // it.
    border = JBUI.Borders.compound(
      /* outside = */ RoundedBorder(
        /* border = */ background,
        /* background = */ background,
        /* arc = */ 20.0f,
      ),

      /* inside = */ JBUI.Borders.empty(/* v = */ 1, /* h = */ 8),
    )

    // Styling is applied to the panel before the inner label is added.
    ComponentStyler.style(component = this)

    // The label takes the badge's foreground color and text.
    ComponentBuilders.label(
      parent = this,
      buildWith = {
        foreground = this@ColorBadge.foreground
        text = this@ColorBadge.text
      },
    )
  }
}
