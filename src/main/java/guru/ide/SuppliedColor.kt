/*
 * A JBColor whose value comes from the given supplier rather than from a fixed light and dark
 * pair.
 */
package guru.ide

import com.intellij.ui.JBColor
import java.awt.Color
import java.util.function.Supplier

class SuppliedColor(supplier: Supplier<Color>): JBColor(supplier)
