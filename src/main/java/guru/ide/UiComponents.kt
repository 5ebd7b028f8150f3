/*
 * Builds Swing and IntelliJ platform components through small factory functions that each
 * construct a component, run an optional configuration lambda with that component as receiver, and
 * return the same component. Because the lambda runs inside also, these calls can nest to declare
 * a component tree in one expression. A null block leaves the component as constructed. Only the
 * scroll pane and panel factories are visible outside this file.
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

/**
 * also returns the pane itself rather than the block's result, so the call can be passed directly
 * as a child component.
 */
fun createScrollPane(block: (JBScrollPane.() -> Unit)? = null) = JBScrollPane().also { block?.invoke(it) }

fun createPanel(block: (BackgroundPanel.() -> Unit)? = null) = BackgroundPanel().also { block?.invoke(it) }

/**
 * With the default vertical = false, the splitter places its two sides next to each other.
 */
private fun createSplitter(vertical: Boolean = false, block: (Splitter.() -> Unit)? = null) =
    Splitter(vertical).also { block?.invoke(it) }

private fun createHorizontalBox(block: (JBBox.() -> Unit)? = null): JBBox =
    JBBox.createHorizontalBox().also { block?.invoke(it) }

private fun createVerticalBox(block: (JBBox.() -> Unit)? = null): JBBox =
    JBBox.createVerticalBox().also { block?.invoke(it) }

/**
 * The true third argument makes the toolbar horizontal; createVerticalToolbar differs only by
 * passing false.
 */
private fun createHorizontalToolbar(place: String, group: ActionGroup, block: (ActionToolbarImpl.() -> Unit)? = null) =
    ActionToolbarImpl(place, group, true).also { block?.invoke(it) }

private fun createVerticalToolbar(place: String, group: ActionGroup, block: (ActionToolbarImpl.() -> Unit)? = null) =
    ActionToolbarImpl(place, group, false).also { block?.invoke(it) }

private fun createLabel(block: (TruncatingLabel.() -> Unit)? = null) = TruncatingLabel().also { block?.invoke(it) }

private fun createHyperlinkLabel(block: (HyperlinkLabel.() -> Unit)? = null) = HyperlinkLabel().also { block?.invoke(it) }

private fun createActionLink(block: (ActionLink.() -> Unit)? = null) = ActionLink().also { block?.invoke(it) }

private fun createPasswordField(block: (JBPasswordField.() -> Unit)? = null) = JBPasswordField().also { block?.invoke(it) }

private fun createTextField(block: (JBTextField.() -> Unit)? = null) = JBTextField().also { block?.invoke(it) }

/**
 * Unlike the other factories, the instance comes from ListTextField.FACTORY rather than a
 * constructor, and the block configures whatever that factory returns.
 */
private fun createListTextField(block: (ListTextField.() -> Unit)? = null) = ListTextField.FACTORY.create().also { block?.invoke(it) }

// Wraps the builder and returns the resulting Swing component.
private fun <T : BaseComponentBuilder<T>> T.toComponent(): JComponent = createBuilder().build()
