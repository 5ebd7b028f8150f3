// Stand-in of the IntelliJ Platform API: the shown rows of a list popup: the step's values that match the speed search.
package com.intellij.ui.popup.list;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.ui.speedSearch.SpeedSearch;
import java.util.*;
import javax.swing.AbstractListModel;
import org.jetbrains.annotations.NotNull;

public class ListPopupModel extends AbstractListModel<Object> {
  private final ListPopupStep<Object> step;
  private final SpeedSearch speedSearch;
  private List<Object> shown = List.of();

  public ListPopupModel(@NotNull ListPopupStep<Object> step, @NotNull SpeedSearch speedSearch) {
    this.step = step;
    this.speedSearch = speedSearch;
    updateOriginalList();
  }

  public void updateOriginalList() {
    String prefix = speedSearch.getEnteredPrefix().toLowerCase(Locale.ROOT);
    // A row is kept when its text contains the typed prefix, ignoring case; the platform's speed
    // search uses its own name matcher instead of a plain substring test.
    shown = step.getValues().stream().filter(v -> step.getTextFor(v).toLowerCase(Locale.ROOT).contains(prefix)).toList();
    fireContentsChanged(this, 0, Integer.MAX_VALUE);
  }

  @Override
  public int getSize() {
    return shown.size();
  }

  @Override
  public Object getElementAt(int index) {
    return shown.get(index);
  }
}
