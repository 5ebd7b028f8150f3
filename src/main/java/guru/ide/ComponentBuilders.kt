/*
 * Extension functions form a small builder vocabulary for Swing layouts. Each one creates a
 * component, runs an optional receiver lambda on it, adds it to the receiver component and returns
 * it. Calls therefore nest, and each inner lambda adds to the component it is configuring. All
 * additions go through addAndConfigure, which configures the component before adding it. addChild
 * instead takes a BaseComponentBuilder, builds its component and adds that. The scroll pane
 * overload of panel places its panel in the viewport rather than adding it.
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

private fun JComponent.wrapInScrollPane(init: (JBScrollPane.() -> Unit)? = null) =
        addAndConfigure(JBScrollPane(), init)

fun JComponent.panel(init: (BackgroundPanel.() -> Unit)? = null) = addAndConfigure(BackgroundPanel(), init)

private fun JComponent.wrapInSplitter(vertical: Boolean = false, init: (Splitter.() -> Unit)? = null) =
        addAndConfigure(Splitter(vertical), init)

fun JComponent.horizontalBox(init: (JBBox.() -> Unit)? = null) =
        addAndConfigure(JBBox.createHorizontalBox(), init)

private fun JComponent.verticalBox(init: (JBBox.() -> Unit)? = null) =
        addAndConfigure(JBBox.createVerticalBox(), init)

/**
 * The third ActionToolbarImpl argument is the horizontal flag: it is true here and false in
 * verticalToolbar.
 */
fun JComponent.horizontalToolbar(place: String, group: ActionGroup,
                                 init: (ActionToolbarImpl.() -> Unit)? = null) =
        addAndConfigure(ActionToolbarImpl(place, group, true), init)

fun JComponent.verticalToolbar(place: String, group: ActionGroup,
                               init: (ActionToolbarImpl.() -> Unit)? = null) =
        addAndConfigure(ActionToolbarImpl(place, group, false), init)

fun JComponent.label(init: (TruncatingLabel.() -> Unit)? = null) =
        addAndConfigure(TruncatingLabel(), init)

fun JComponent.hyperlinkLabel(init: (HyperlinkLabel.() -> Unit)? = null) =
        addAndConfigure(HyperlinkLabel(), init)

fun JComponent.actionLink(init: (ActionLink.() -> Unit)? = null) =
        addAndConfigure(ActionLink(), init)

fun JComponent.passwordField(init: (JBPasswordField.() -> Unit)? = null) =
        addAndConfigure(JBPasswordField(), init)

fun JComponent.textField(init: (JBTextField.() -> Unit)? = null) =
        addAndConfigure(JBTextField(), init)

fun JComponent.listTextField(init: (ListTextField.() -> Unit)? = null) =
        addAndConfigure(ListTextField.FACTORY.create(), init)


/**
 * This returns the builder itself, not the component built from it, so the caller keeps the
 * builder while the freshly built component goes into this.
 */
fun <T: BaseComponentBuilder<T>> JComponent.addChild(child: T) =
        child.also { this.add(child.createBuilder().build()) }

/**
 * A scroll pane shows its content through its viewport, so the panel is set as the viewport view
 * instead of being added. As in addAndConfigure, init runs before the panel is placed.
 */
fun JBScrollPane.panel(init: (BackgroundPanel.() -> Unit)? = null): BackgroundPanel {
    val panel = BackgroundPanel()
    init?.invoke(panel)
    this.setViewportView(panel)
    return panel
}

private fun <T: BaseComponentBuilder<T>> JBScrollPane.child(child: T) =
        child.also { this.setViewportView(child.createBuilder().build()) }


/**
 * init runs before the child is added, so the parent's add receives an already configured
 * component; the child is then returned for further use.
 */
private fun <T : JComponent> JComponent.addAndConfigure(child: T, init: (T.() -> Unit)?): T {
    if (init != null) {
        child.init()
    }
    this.add(child)
    return child
}

/** The builders above for callers that name the parent: each adds the new component to parent. */
object ComponentBuilders {
    fun label(parent: JComponent, buildWith: TruncatingLabel.() -> Unit) = parent.label(buildWith)

    fun passwordField(parent: JComponent, buildWith: JBPasswordField.() -> Unit) = parent.passwordField(buildWith)
}
