package guru.ide

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.popup.ActionPopupStep
import com.intellij.ui.popup.PopupFactoryImpl
import java.beans.PropertyChangeEvent

/**
 * A customized popup that includes speed search capabilities and dynamic action replacement.
 */
class SearchablePopup(
  @NlsContexts.PopupTitle title: String? = null,
  actionGroup: ActionGroup,
  private val dataContext: DataContext,
  onDispose: Runnable? = null,
) : PopupFactoryImpl.ActionGroupPopup(
  title,
  actionGroup,
  dataContext,
  false,
  false,
  true,
  false,
  onDispose,
  Int.MAX_VALUE,
  null,
  null,
) {

  init {
    // Keeps the search field visible even before the user types.
    setSpeedSearchAlwaysShown()
  }

  /**
   * Adds a listener for when the speed search prefix changes.
   */
  fun addSearchListener(function: (String) -> Unit) {
    // Only changes to the entered prefix reach the callback.
    speedSearch.addChangeListener { onPrefixChanged(function, it) }
  }

  /**
   * Clears all values from the list step.
   */
  fun clearValues() {
    // The list model is refreshed after editing the step's values, so the shown list follows them.
    listStep.values.clear()
    listModel.updateOriginalList()
  }

  /**
   * Replaces all actions in the popup with the given action group.
   */
  fun replaceActions(group: ActionGroup) {
    // Items are rebuilt with the popup's own data context. Hidden and disabled actions are left
    // out.
    listStep.values.clear()
    listStep.values.addAll(
      /* iterable = */
      ActionPopupStep.createActionItems(
        /* actionGroup = */
        group,
        /* dataContext = */
        dataContext,
        /* includeHiddenActions = */
        false,
        /* honorActionMnemonics = */
        false,
        /* useAlphaAsNumbers = */
        true,
        /* showDisabledActions = */
        false,
        /* actionPlace = */
        null,
        /* presentationFactory = */
        null,
      ),
    )
    listModel.updateOriginalList()
  }

  companion object {
    /**
     * Handles changes in the speed search prefix.
     */
    private fun onPrefixChanged(function: (String) -> Unit, event: PropertyChangeEvent) {
      if (event.propertyName == "enteredPrefix") {
        // A null new value arrives as the text "null".
        function.invoke(event.newValue.toString())
      }
    }
  }
}
