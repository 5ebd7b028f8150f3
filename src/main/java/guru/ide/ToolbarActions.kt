/*
 * Enables or disables each Enableable action on a toolbar, then refreshes the toolbar so the
 * change shows at once.
 */
package guru.ide

import com.intellij.openapi.actionSystem.ActionToolbar

object ToolbarActions {
    fun updateToggleActions(toolbar: ActionToolbar, enable: Boolean) {
        toolbar.actions.forEach {
            if (it is Enableable) {
                it.setEnabled(enable)
            }
        }
        toolbar.updateActionsImmediately()
    }
}
