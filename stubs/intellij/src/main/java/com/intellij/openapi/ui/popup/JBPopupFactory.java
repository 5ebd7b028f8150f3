// Stand-in of the IntelliJ Platform API: creates popups.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.*;
import com.intellij.ui.popup.PopupFactoryImpl;
import org.jetbrains.annotations.*;

public abstract class JBPopupFactory {
  public static @NotNull JBPopupFactory getInstance() {
    // Each call builds a new PopupFactoryImpl, whereas the platform returns one shared application
    // service.
    return new PopupFactoryImpl();
  }

  public abstract @NotNull ListPopup createActionGroupPopup(@Nullable String title, @NotNull ActionGroup actionGroup,
                                                            @NotNull DataContext dataContext,
                                                            @Nullable ActionSelectionAid selectionAidMethod,
                                                            boolean showDisabledActions);

  public abstract @NotNull ListPopup createActionGroupPopup(@Nullable String title, @NotNull ActionGroup actionGroup,
                                                            @NotNull DataContext dataContext,
                                                            @Nullable ActionSelectionAid selectionAidMethod,
                                                            boolean showDisabledActions,
                                                            @Nullable Runnable disposeCallback, int maxRowCount);

  public enum ActionSelectionAid {
    /**
     * The platform enum also has NUMBERING, ALPHA_NUMBERING and MNEMONICS.
     */
    SPEEDSEARCH
  }
}
