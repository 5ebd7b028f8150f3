/*
 * Makes the given component non-opaque, so its parent shows through.
 */
package guru.ide

import javax.swing.JComponent

object ComponentStyler {
    /** Makes the component transparent. */
    fun style(component: JComponent) {
        with(component) {
            isOpaque = false
        }
    }
}
