// Part of the stand-in of the IntelliJ Platform API (host side): data contexts from the component tree, action update/perform, and menus of action groups.
package com.intellij.standin;

import com.intellij.ide.ActivityTracker;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.diagnostic.Logger;
import java.awt.*;
import java.util.*;
import java.util.List;
import javax.swing.*;
import javax.swing.event.*;
import org.jetbrains.annotations.*;

public final class Actions {
  private static final Logger LOG = Logger.getInstance(Actions.class);

  /** Data from the DataProviders met going up from the component (through popup invokers and window owners). */
  public static @NotNull DataContext dataContext(@Nullable Component component) {
    return dataId -> {
      for (Component c = component; c != null;
           c = c instanceof JPopupMenu m ? m.getInvoker() : c instanceof Window w ? w.getOwner() : c.getParent()) {
        Object data = c instanceof DataProvider provider ? provider.getData(dataId) : null;
        if (data != null) return data;
      }
      return null;
    };
  }

  /** Runs update(); tells whether the action is then enabled and visible. */
  public static boolean update(@NotNull AnAction action, @NotNull AnActionEvent e) {
    try {
      action.update(e);
    } catch (RuntimeException ex) {
      LOG.warn("update() failed: " + action, ex);
    }
    return e.getPresentation().isEnabled() && e.getPresentation().isVisible();
  }

  /** Performs the action if update() leaves it enabled and visible; then lets the toolbars update. */
  public static void perform(@NotNull AnAction action, @NotNull AnActionEvent e) {
    if (!update(action, e)) return;
    try {
      action.actionPerformed(e);
    } catch (RuntimeException ex) {
      LOG.warn("actionPerformed() failed: " + action, ex);
    }
    ActivityTracker.getInstance().inc();
  }

  /** The group's children, with the children of non-popup groups (or of every group) in place of the group. */
  public static @NotNull List<AnAction> children(@NotNull ActionGroup group, boolean openPopups) {
    List<AnAction> result = new ArrayList<>();
    for (AnAction child : group.getChildren(null)) {
      if (child instanceof ActionGroup g && (openPopups || !g.isPopup())) result.addAll(children(g, openPopups));
      else result.add(child);
    }
    return result;
  }

  /** A popup menu that fills itself from the group, with the data of its invoker, each time it is shown. */
  public static @NotNull JPopupMenu popup(@NotNull ActionGroup group, @NotNull String place) {
    JPopupMenu menu = new JPopupMenu();
    menu.addPopupMenuListener(new PopupMenuListener() {
      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        menu.removeAll();
        fill(menu, group, dataContext(menu.getInvoker()), place);
      }

      @Override
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      }

      @Override
      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
    return menu;
  }

  /** Adds a menu item per child action after running its update(): invisible ones are left out, disabled ones greyed. */
  public static void fill(@NotNull JComponent menu, @NotNull ActionGroup group, @NotNull DataContext context, @NotNull String place) {
    for (AnAction action : children(group, false)) {
      if (action instanceof Separator) {
        menu.add(new JPopupMenu.Separator());
        continue;
      }
      Presentation p = action.getTemplatePresentation().clone();
      update(action, AnActionEvent.createFromDataContext(place, p, context));
      if (!p.isVisible()) continue;
      JMenuItem item;
      if (action instanceof ActionGroup g) {
        item = new JMenu();
        fill(item, g, context, place);
      } else {
        item = new JMenuItem();
        item.addActionListener(e -> perform(action,
            AnActionEvent.createFromDataContext(place, action.getTemplatePresentation().clone(), context)));
      }
      item.setText(p.getText());
      item.setIcon(p.getIcon());
      item.setToolTipText(p.getDescription());
      item.setEnabled(p.isEnabled());
      menu.add(item);
    }
  }

  /** Runs on the EDT: at once if already there, else later. */
  public static void edt(@NotNull Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }
}
