package guru.ide

import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager2

/**
 * Lays the components out side by side, each as high as the container. A component added with a
 * Float weight shares the width left over by the others in proportion to its weight; the others get
 * their preferred width. left and right are the margins, gap the space between two columns.
 */
class ColumnLayout(private val left: Int, private val right: Int, private val gap: Int) : LayoutManager2 {
    private val weights = mutableMapOf<Component, Float>()

    override fun addLayoutComponent(comp: Component, constraints: Any?) {
        if (constraints is Float) weights[comp] = constraints else weights.remove(comp)
    }

    override fun addLayoutComponent(name: String?, comp: Component) {}

    override fun removeLayoutComponent(comp: Component) {
        weights.remove(comp)
    }

    override fun preferredLayoutSize(parent: Container) = size(parent) { it.preferredSize }

    override fun minimumLayoutSize(parent: Container) = size(parent) { it.minimumSize }

    override fun maximumLayoutSize(target: Container) = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)

    override fun layoutContainer(parent: Container) {
        val insets = parent.insets
        val shown = parent.components.filter { it.isVisible }
        val height = parent.height - insets.top - insets.bottom
        val fixed = shown.filter { it !in weights }.sumOf { it.preferredSize.width }
        val free = (parent.width - insets.left - insets.right - left - right - fixed - gap * (shown.size - 1)).coerceAtLeast(0)
        val total = shown.sumOf { (weights[it] ?: 0f).toDouble() }
        var x = insets.left + left
        for (component in shown) {
            val weight = weights[component]
            val width = if (weight == null) component.preferredSize.width else (free * weight / total).toInt()
            component.setBounds(x, insets.top, width, height)
            x += width + gap
        }
    }

    override fun getLayoutAlignmentX(target: Container) = 0f

    override fun getLayoutAlignmentY(target: Container) = 0f

    override fun invalidateLayout(target: Container) {}

    private fun size(parent: Container, of: (Component) -> Dimension): Dimension {
        val insets = parent.insets
        val shown = parent.components.filter { it.isVisible }
        val width = shown.sumOf { of(it).width } + gap * (shown.size - 1).coerceAtLeast(0)
        val height = shown.maxOfOrNull { of(it).height } ?: 0
        return Dimension(width + left + right + insets.left + insets.right, height + insets.top + insets.bottom)
    }
}
