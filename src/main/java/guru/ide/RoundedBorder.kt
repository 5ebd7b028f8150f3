/*
 * Paints a one-pixel border with rounded corners by filling the whole component with the border
 * color and then filling a shape one pixel smaller with the background color, so only a one-pixel
 * outline of border color stays visible. paintBorder chooses between two painters: a
 * RoundRectangle2D when all four corner arcs are equal, or a hand-built Path2D with quadratic
 * corners when they differ. Both painters draw from the component's own size at the origin, save
 * and restore the antialiasing hint and the color of the Graphics, and do nothing unless the
 * Graphics is a Graphics2D and the component is non-null.
 */
package guru.ide

import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.Path2D
import java.awt.geom.RoundRectangle2D
import javax.swing.border.LineBorder

class RoundedBorder(
    private val border: Color,
    private val background: Color,
    private val topLeftArc: Float = 10f,
    private val bottomLeftArc: Float = 0f,
    private val bottomRightArc: Float = 0f,
    private val topRightArc: Float = 10f,
    private val drawTopBorder: Boolean = true,
) : LineBorder(border, 1) {
    /**
     * Passes the single arc to all four corners, so paintBorder always takes the RoundRectangle2D
     * path for borders built this way.
     */
    constructor(
        border: Color,
        background: Color,
        arc: Float,
        /** If true, the border is drawn along the top edge as well. If false, the background is filled up to the top
         *  edge, so no top border shows. */
        drawTopBorder: Boolean = true,
    ) : this(
        border,
        background,
        arc,
        arc,
        arc,
        arc,
        drawTopBorder,
    )

    override fun paintBorder(c: Component?, g: Graphics?, x: Int, y: Int, width: Int, height: Int) {
        // With the defaults of 10, 0, 0 and 10, the arcs differ, so the path painter runs and only
        // the top corners are rounded.
        if (topLeftArc == bottomLeftArc && bottomLeftArc == bottomRightArc && bottomRightArc == topRightArc) {
            paintRoundRect(c, g, topLeftArc)
        } else {
            paintPath(c, g)
        }
    }

    private fun paintRoundRect(c: Component?, g: Graphics?, arc: Float) {
        if (c != null && g is Graphics2D) {
            // The hint is restored at the end because the same Graphics goes on to paint other
            // parts of the component.
            val oldRenderingHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING)
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

            val oldColor = g.color
            // The component's size is used rather than the x, y, width and height arguments, so
            // the shape always starts at 0,0 and covers the whole component.
            val d = Rectangle(c.size)

            g.color = border
            // In RoundRectangle2D the arc is the full width and height of the corner ellipse, so
            // an arc of 10 gives a corner radius of about 5.
            g.fill(
                RoundRectangle2D.Float(
                    0f,
                    0f,
                    d.width.toFloat(),
                    d.height.toFloat(),
                    arc,
                    arc
                )
            )

            g.color = background
            // The inset fill leaves one pixel of border color on every side.
            if (drawTopBorder) {
                g.fill(
                    RoundRectangle2D.Float(
                        1f,
                        1f,
                        d.width - 2f,
                        d.height - 2f,
                        arc,
                        arc
                    )
                )
            } else {
                // Starting at y 0 with height minus one covers the top row, so only the left,
                // right and bottom edges keep the border color.
                g.fill(
                    RoundRectangle2D.Float(1f, 0f, d.width - 2f, d.height - 1f, arc, arc)
                )
            }

            g.color = oldColor
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint)
        }
    }

    private fun paintPath(c: Component?, g: Graphics?) {
        if (c != null && g is Graphics2D) {
            val oldRenderingHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING)
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

            val oldColor = g.color
            val d = Rectangle(c.size)

            val borderPath = Path2D.Float()
            // Each arc is the distance along both edges that a corner takes up: for a width of 100
            // and topRightArc 10, the top edge runs to x 90 and curves down to 100,10. An arc of 0
            // gives a square corner.
            borderPath.moveTo(topLeftArc, 0f)
            borderPath.lineTo(d.width - topRightArc, 0f)
            // The control point is the corner itself, so each corner is a quadratic curve rather
            // than a circular arc.
            borderPath.quadTo(d.width.toFloat(), 0f, d.width.toFloat(), topRightArc)
            borderPath.lineTo(d.width.toFloat(), d.height - bottomRightArc)
            borderPath.quadTo(
                d.width.toFloat(),
                d.height.toFloat(),
                d.width.toFloat() - bottomRightArc,
                d.height.toFloat()
            )
            borderPath.lineTo(bottomLeftArc, d.height.toFloat())
            borderPath.quadTo(0f, d.height.toFloat(), 0f, d.height - bottomLeftArc)
            borderPath.lineTo(0f, topLeftArc)
            borderPath.quadTo(0f, 0f, topLeftArc, 0f)
            borderPath.closePath()

            g.color = border
            g.fill(borderPath)

            val fillPath = Path2D.Float()
            if (drawTopBorder) {
                // The same outline is moved one pixel inward on every side, which leaves a
                // one-pixel ring of border color once it is filled.
                fillPath.moveTo(topLeftArc + 1f, 1f)
                fillPath.lineTo(d.width.toFloat() - topRightArc - 1f, 1f)
                fillPath.quadTo(
                    d.width.toFloat() - 1f,
                    1f,
                    d.width.toFloat() - 1f,
                    topRightArc + 1f
                )
                fillPath.lineTo(d.width.toFloat() - 1f, d.height.toFloat() - bottomRightArc - 1f)
                fillPath.quadTo(
                    d.width.toFloat() - 1f,
                    d.height.toFloat() - 1f,
                    d.width.toFloat() - bottomRightArc - 1f,
                    d.height.toFloat() - 1f
                )
                fillPath.lineTo(bottomLeftArc + 1f, d.height.toFloat() - 1f)
                fillPath.quadTo(1f, d.height.toFloat() - 1f, 1f, d.height.toFloat() - bottomLeftArc - 1f)
                fillPath.lineTo(1f, topLeftArc + 1f)
                fillPath.quadTo(1f, 1f, topLeftArc + 1f, 1f)
                fillPath.closePath()
            } else {
                // The top corners are square and the fill starts at y 0, so the background covers
                // the top edge and the top arcs are not used.
                fillPath.moveTo(1f, 0f)
                fillPath.lineTo(d.width.toFloat() - 1f, 0f)
                fillPath.lineTo(d.width.toFloat() - 1f, d.height.toFloat() - bottomRightArc - 1f)
                fillPath.quadTo(
                    d.width.toFloat() - 1f,
                    d.height.toFloat() - 1f,
                    d.width.toFloat() - bottomRightArc - 1f,
                    d.height.toFloat() - 1f
                )
                fillPath.lineTo(bottomLeftArc + 1f, d.height.toFloat() - 1f)
                fillPath.quadTo(1f, d.height.toFloat() - 1f, 1f, d.height.toFloat() - bottomLeftArc - 1f)
                fillPath.lineTo(1f, 0f)
                fillPath.closePath()
            }

            g.color = background
            g.fill(fillPath)

            g.color = oldColor
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint)
        }
    }
}
