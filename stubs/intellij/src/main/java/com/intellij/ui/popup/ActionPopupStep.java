// Stand-in of the IntelliJ Platform API: the items of an action list popup, built from an action group after update().
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.impl.PresentationFactory;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.standin.Actions;
import java.util.*;
import org.jetbrains.annotations.*;

public class ActionPopupStep implements ListPopupStep<PopupFactoryImpl.ActionItem> {
  private final List<PopupFactoryImpl.ActionItem> values;

  public ActionPopupStep(@NotNull List<PopupFactoryImpl.ActionItem> items) {
    values = new ArrayList<>(items);
  }

  @Override
  public @NotNull List<PopupFactoryImpl.ActionItem> getValues() {
    return values;
  }

  @Override
  public @NotNull String getTextFor(PopupFactoryImpl.ActionItem value) {
    return value.getText();
  }

  /**
   * Here showNumbers, useAlphaAsNumbers and honorActionMnemonics are ignored, and separators are
   * dropped rather than marked on the next item as the platform does.
   */
  public static @NotNull List<PopupFactoryImpl.ActionItem> createActionItems(
      @NotNull ActionGroup actionGroup, @NotNull DataContext dataContext, boolean showNumbers, boolean useAlphaAsNumbers,
      boolean showDisabledActions, boolean honorActionMnemonics, @Nullable String actionPlace,
      @Nullable PresentationFactory presentationFactory) {
    List<PopupFactoryImpl.ActionItem> items = new ArrayList<>();
    for (AnAction action : Actions.children(actionGroup, true)) {
      if (action instanceof Separator) continue;
      Presentation p = presentationFactory != null ? presentationFactory.getPresentation(action)
          : action.getTemplatePresentation().clone();
      Actions.update(action, AnActionEvent.createFromDataContext(actionPlace != null ? actionPlace : "popup", p, dataContext));
      if (p.isVisible() && (p.isEnabled() || showDisabledActions)) items.add(new PopupFactoryImpl.ActionItem(action, p));
    }
    return items;
  }
}
