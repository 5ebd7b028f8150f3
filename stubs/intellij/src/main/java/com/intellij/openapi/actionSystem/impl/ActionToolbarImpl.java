// Stand-in of the IntelliJ Platform API: a toolbar panel with a button per action of its group, updated with a DataContext from its target component.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.standin.Actions;
import java.awt.Dimension;
import java.util.*;
import javax.swing.*;
import org.jetbrains.annotations.*;

public class ActionToolbarImpl extends JPanel implements ActionToolbar, DataProvider {
  private static final Set<ActionToolbarImpl> TOOLBARS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
  private final String place;
  private final ActionGroup group;
  private final boolean horizontal;
  private final List<Presentation> presentations = new ArrayList<>();
  private List<AnAction> actions = List.of();
  private JComponent targetComponent;

  public ActionToolbarImpl(@NotNull String place, @NotNull ActionGroup group, boolean horizontal) {
    this.place = place;
    this.group = group;
    this.horizontal = horizontal;
    setLayout(new BoxLayout(this, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
    setOpaque(false);
    rebuild(Actions.children(group, false));
    TOOLBARS.add(this);
  }

  public static void updateAllToolbarsImmediately() {
    List<ActionToolbarImpl> all;
    synchronized (TOOLBARS) {
      all = new ArrayList<>(TOOLBARS);
    }
    all.forEach(ActionToolbarImpl::updateActionsImmediately);
  }

  @Override
  public @NotNull List<AnAction> getActions() {
    return actions;
  }

  @Override
  public void updateActionsImmediately() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(this::updateActionsImmediately);
      return;
    }
    List<AnAction> now = Actions.children(group, false);
    if (!now.equals(actions)) rebuild(now);
    DataContext context = Actions.dataContext(this);
    for (int i = 0; i < actions.size(); i++) {
      Actions.update(actions.get(i), AnActionEvent.createFromDataContext(place, presentations.get(i), context));
    }
  }

  private void rebuild(List<AnAction> now) {
    removeAll();
    presentations.clear();
    actions = now;
    for (AnAction action : now) {
      Presentation presentation = action.getTemplatePresentation().clone();
      presentations.add(presentation);
      if (action instanceof Separator) {
        JSeparator separator = new JSeparator(horizontal ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
        separator.setMaximumSize(horizontal ? new Dimension(6, 24) : new Dimension(Short.MAX_VALUE, 6));
        add(separator);
      } else if (action instanceof ComboBoxAction combo) {
        add(combo.createCustomComponent(presentation, place));
      } else {
        add(new ActionButton(action, presentation, place, DEFAULT_MINIMUM_BUTTON_SIZE));
      }
    }
    revalidate();
    repaint();
  }

  @Override
  public void addNotify() {
    super.addNotify();
    SwingUtilities.invokeLater(this::updateActionsImmediately);
  }

  @Override
  public @Nullable JComponent getTargetComponent() {
    return targetComponent;
  }

  @Override
  public void setTargetComponent(@Nullable JComponent component) {
    targetComponent = component;
  }

  /** The toolbar's actions see the data of its target component. */
  @Override
  public @Nullable Object getData(@NotNull String dataId) {
    return targetComponent == null || SwingUtilities.isDescendingFrom(targetComponent, this) ? null
        : Actions.dataContext(targetComponent).getData(dataId);
  }
}
