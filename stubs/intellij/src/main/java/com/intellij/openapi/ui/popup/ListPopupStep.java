// Stand-in of the IntelliJ Platform API: the values of a list popup.
package com.intellij.openapi.ui.popup;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface ListPopupStep<T> {
  @NotNull List<T> getValues();

  @NotNull String getTextFor(T value);
}
