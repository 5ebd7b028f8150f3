/*
 * These builders match the parent-adding ones, but each also passes a layout constraint to its add
 * call. Every function creates a component and runs the optional receiver lambda on it. It then
 * adds the component with Container.add(component, constraint), so the parent's layout manager
 * decides where it goes. A null constraint still goes through the same two-argument add. The
 * file-private addAndConfigure here is a separate function from the one beside the unconstrained
 * builders, because private top-level functions are visible only in their own file.
 */
package guru.ide

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.ui.Splitter
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBBox
import com.intellij.ui.components.JBPasswordField
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextField
import javax.swing.JComponent

fun JComponent.wrapInScrollPane(constraint: Any?, init: (JBScrollPane.() -> Unit)? = null) =
        addAndConfigure(constraint, JBScrollPane(), init)

/**
 * The constraint is passed to the parent's layout manager without being read, for example a
 * BorderLayout position name, and its type is not checked here.
 */
fun JComponent.panel(constraint: Any?, init: (BackgroundPanel.() -> Unit)? = null) = addAndConfigure(constraint, BackgroundPanel(), init)

private fun JComponent.wrapInSplitter(constraint: Any?, vertical: Boolean = false, init: (Splitter.() -> Unit)? = null) =
        addAndConfigure(constraint, Splitter(vertical), init)

fun JComponent.horizontalBox(constraint: Any?, init: (JBBox.() -> Unit)? = null) =
        addAndConfigure(constraint, JBBox.createHorizontalBox(), init)

fun JComponent.verticalBox(constraint: Any?, init: (JBBox.() -> Unit)? = null) =
        addAndConfigure(constraint, JBBox.createVerticalBox(), init)

private fun JComponent.horizontalToolbar(constraint: Any?, place: String, group: ActionGroup,
                                         init: (ActionToolbarImpl.() -> Unit)? = null) =
        addAndConfigure(constraint,ActionToolbarImpl(place, group, true), init)

private fun JComponent.verticalToolbar(constraint: Any?, place: String, group: ActionGroup,
                                       init: (ActionToolbarImpl.() -> Unit)? = null) =
        addAndConfigure(constraint, ActionToolbarImpl(place, group, false), init)

fun JComponent.label(constraint: Any?, init: (TruncatingLabel.() -> Unit)? = null) =
        addAndConfigure(constraint, TruncatingLabel(), init)

private fun JComponent.hyperlinkLabel(constraint: Any?,init: (HyperlinkLabel.() -> Unit)? = null) =
        addAndConfigure(constraint, HyperlinkLabel(), init)

private fun JComponent.actionLink(constraint: Any?, init: (ActionLink.() -> Unit)? = null) =
        addAndConfigure(constraint, ActionLink(), init)

private fun JComponent.passwordField(constraint: Any?, init: (JBPasswordField.() -> Unit)? = null) =
        addAndConfigure(constraint, JBPasswordField(), init)

private fun JComponent.textField(constraint: Any?, init: (JBTextField.() -> Unit)? = null) =
        addAndConfigure(constraint, JBTextField(), init)

private fun JComponent.listTextField(constraint: Any?, init: (ListTextField.() -> Unit)? = null) =
        addAndConfigure(constraint, ListTextField.FACTORY.create(), init)


/**
 * constraints comes first with a default of null, so a call that leaves it out must pass child by
 * name. The built component is added with the constraints, and the builder is returned.
 */
private fun <T: BaseComponentBuilder<T>> JComponent.addChild(constraints: Any? = null, child: T) =
        child.also { this.add(child.createBuilder().build(), constraints) }

/**
 * Unlike the unconstrained version, init defaults to null here, and configuration still happens
 * before the add.
 */
private fun <T : JComponent> JComponent.addAndConfigure(constraint: Any?, child: T, init: (T.() -> Unit)? = null): T {
    if (init != null) {
        child.init()
    }
    this.add(child, constraint)
    return child
}
