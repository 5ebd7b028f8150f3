package guru.ide

import java.awt.Component
import java.awt.MouseInfo
import java.awt.Point
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

// Helpers for telling whether the mouse is over a certain component.

/** True if the component is showing and the event's location is inside the component */
fun isHovered(event: MouseEvent, component: Component?): Boolean {
    val location = event.locationOnScreen
    return isPointInside(location, component)
}

/** True if the component is showing and the mouse location is inside the component */
fun isPointerOver(component: Component?): Boolean {
    // A null pointer info gives false.
    val location = MouseInfo.getPointerInfo()?.location
    return isPointInside(location, component)
}

/**
 * Returns false for a null location, a null component or a component not showing. locationOnScreen
 * throws for a component that is not showing, so that check must come first.
 */
private fun isPointInside(location: Point?, component: Component?): Boolean {
    location ?: return false
    component ?: return false
    if (!component.isShowing) return false

    val componentRect = component.bounds
    // bounds is relative to the parent. Moving it to screen coordinates matches the screen
    // location being tested.
    componentRect.location = component.locationOnScreen
    return componentRect.contains(location)
}

fun isRightButton(event: MouseEvent) = SwingUtilities.isRightMouseButton(event)
