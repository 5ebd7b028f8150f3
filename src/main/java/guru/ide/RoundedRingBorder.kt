package guru.ide

import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.Area
import java.awt.geom.RoundRectangle2D
import javax.swing.border.LineBorder

/**
 * Draws only a 1px ring and leaves the inside unpainted, so the component's own content shows
 * through.
 */
class RoundedRingBorder(
    private val color: Color,
    private val arc: Float,
) : LineBorder(color, 1) {
    /**
     * The x, y, width and height arguments are ignored. Sizes come from c.size.
     */
    override fun paintBorder(c: Component?, g: Graphics?, x: Int, y: Int, width: Int, height: Int) {
        if (c != null && g is Graphics2D) {
            val oldRenderingHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING)
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

            val oldColor = g.color
            val d = Rectangle(c.size)

            g.color = color

            // Create an area for the outer rounded rectangle
            val outerPath = Area(RoundRectangle2D.Float(0f, 0f, d.width.toFloat(), d.height.toFloat(), arc, arc))

            // Create an area for the inner rounded rectangle
            val innerPath = Area(RoundRectangle2D.Float(1f, 1f, d.width - 2f, d.height - 2f, arc, arc))

            // Subtract the inner area from the outer area to create a ring
            outerPath.subtract(innerPath)
            // Filling the area difference keeps the ring entirely inside the component's bounds,
            // whereas a 1px stroke on the edge would straddle it.
            g.fill(outerPath)

            g.color = oldColor
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint)
        }
    }
}
