/*
 * Delegated property that, after any assignment, refills the owner's toolbar box with fillToolbar,
 * but only when the state really differs and the box exists.
 */
package guru.ide

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/** Refreshes the toolbar box when the toolbar state changes. */
internal class ToolbarChangeProperty(
    value: PipelineDetailsPanel.ToolbarState,
    private val owner: PipelineDetailsPanel,
) : ObservableProperty<PipelineDetailsPanel.ToolbarState>(value) {
    override fun afterChange(
        property: KProperty<*>, oldValue: PipelineDetailsPanel.ToolbarState, newValue: PipelineDetailsPanel.ToolbarState
    ) {
        // Uses ToolbarState equality, so assigning an equal state skips the refill.
        if (oldValue == newValue) return
        // A null box means nothing is refilled.
        if (owner.toolbarBox != null) owner.fillToolbar(owner.toolbarBox)
    }
}
