package guru.ide

import javax.swing.JComponent

/** Makes the component transparent. */
fun makeTransparent(component: JComponent) {
    with(component) {
        // Swing then paints whatever lies behind any pixels this component leaves unpainted.
        isOpaque = false
    }
}
