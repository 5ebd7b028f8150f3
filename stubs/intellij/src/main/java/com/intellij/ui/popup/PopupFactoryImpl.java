// Stand-in of the IntelliJ Platform API: action list popups: a popup menu with a speed search field over the list of a group's actions.
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.ui.popup.*;
import com.intellij.openapi.util.Condition;
import com.intellij.standin.Actions;
import com.intellij.ui.popup.list.ListPopupModel;
import com.intellij.ui.speedSearch.SpeedSearch;
import java.awt.*;
import java.awt.event.*;
import javax.swing.*;
import javax.swing.event.*;
import org.jetbrains.annotations.*;

public class PopupFactoryImpl extends JBPopupFactory {
  @Override
  public @NotNull ListPopup createActionGroupPopup(@Nullable String title, @NotNull ActionGroup actionGroup,
                                                   @NotNull DataContext dataContext,
                                                   @Nullable ActionSelectionAid selectionAidMethod,
                                                   boolean showDisabledActions) {
    return createActionGroupPopup(title, actionGroup, dataContext, selectionAidMethod, showDisabledActions, null, 30);
  }

  @Override
  public @NotNull ListPopup createActionGroupPopup(@Nullable String title, @NotNull ActionGroup actionGroup,
                                                   @NotNull DataContext dataContext,
                                                   @Nullable ActionSelectionAid selectionAidMethod,
                                                   boolean showDisabledActions,
                                                   @Nullable Runnable disposeCallback, int maxRowCount) {
    return new ActionGroupPopup(title, actionGroup, dataContext, false, false, showDisabledActions, false,
        disposeCallback, maxRowCount, null, null);
  }

  public static class ActionItem {
    private final AnAction action;
    private final String text;
    private final Icon icon;
    private final boolean enabled;

    ActionItem(AnAction action, Presentation presentation) {
      this.action = action;
      this.text = presentation.getText() != null ? presentation.getText() : "";
      this.icon = presentation.getIcon();
      this.enabled = presentation.isEnabled();
    }

    public @NotNull AnAction getAction() {
      return action;
    }

    public @NotNull String getText() {
      return text;
    }

    public @Nullable Icon getIcon() {
      return icon;
    }

    public boolean isEnabled() {
      return enabled;
    }
  }

  public static class ActionGroupPopup implements ListPopup {
    private final JPopupMenu menu = new JPopupMenu();
    private final JTextField search = new JTextField(20);
    private final SpeedSearch speedSearch = new SpeedSearch();
    private final ActionPopupStep step;
    private final ListPopupModel model;
    private final JList<Object> list;
    private final DataContext dataContext;
    private final String place;

    /**
     * showNumbers, useAlphaAsNumbers and honorActionMnemonics have no effect in this stub, so rows
     * get no number or mnemonic keys, which the platform popup adds when they are true.
     */
    public ActionGroupPopup(@Nullable String title, @NotNull ActionGroup actionGroup, @NotNull DataContext dataContext,
                            boolean showNumbers, boolean useAlphaAsNumbers, boolean showDisabledActions,
                            boolean honorActionMnemonics, @Nullable Runnable disposeCallback, int maxRowCount,
                            @Nullable Condition<? super AnAction> preselectActionCondition, @Nullable String actionPlace) {
      this.dataContext = dataContext;
      this.place = actionPlace != null ? actionPlace : "popup";
      step = new ActionPopupStep(ActionPopupStep.createActionItems(actionGroup, dataContext, showNumbers,
          useAlphaAsNumbers, showDisabledActions, honorActionMnemonics, actionPlace, null));
      model = new ListPopupModel(objects(step), speedSearch);
      list = new JList<>(model);
      int maxRows = Math.max(1, Math.min(maxRowCount, 15));
      list.setVisibleRowCount(Math.min(maxRows, Math.max(1, model.getSize())));
      model.addListDataListener(new ListDataListener() {
        @Override
        public void intervalAdded(ListDataEvent e) {
        }

        @Override
        public void intervalRemoved(ListDataEvent e) {
        }

        @Override
        public void contentsChanged(ListDataEvent e) {
          list.setVisibleRowCount(Math.min(maxRows, Math.max(1, model.getSize())));
          if (menu.isVisible()) {
            menu.pack();
            search.requestFocusInWindow();
          }
        }
      });
      list.setCellRenderer(new DefaultListCellRenderer() {
        @Override
        public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
          super.getListCellRendererComponent(l, value, index, selected, focus);
          if (value instanceof ActionItem item) {
            setText(item.getText());
            setIcon(item.getIcon());
            setEnabled(item.isEnabled());
          }
          return this;
        }
      });
      list.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          choose(list.locationToIndex(e.getPoint()));
        }
      });
      for (int i = 0; i < model.getSize(); i++) {
        if (preselectActionCondition != null && model.getElementAt(i) instanceof ActionItem item
            && preselectActionCondition.value(item.getAction())) {
          list.setSelectedIndex(i);
        }
      }
      search.addActionListener(e -> choose(list.getSelectedIndex() >= 0 ? list.getSelectedIndex() : 0));
      search.getDocument().addDocumentListener(new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
          onSearch();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
          onSearch();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
          onSearch();
        }
      });
      JPanel panel = new JPanel(new BorderLayout());
      if (title != null) panel.add(new JLabel(title), BorderLayout.NORTH);
      JPanel center = new JPanel(new BorderLayout());
      center.add(search, BorderLayout.NORTH);
      center.add(new JScrollPane(list), BorderLayout.CENTER);
      panel.add(center, BorderLayout.CENTER);
      menu.add(panel);
      menu.addPopupMenuListener(new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
          if (disposeCallback != null) disposeCallback.run();
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
      });
    }

    /** Nothing to do: the stand-in always shows the search field. */
    public void setSpeedSearchAlwaysShown() {
    }

    public @NotNull SpeedSearch getSpeedSearch() {
      return speedSearch;
    }

    public @NotNull ListPopupStep<Object> getListStep() {
      return objects(step);
    }

    @SuppressWarnings("unchecked")
    private static ListPopupStep<Object> objects(ListPopupStep<?> step) {
      return (ListPopupStep<Object>) step;
    }

    public @NotNull ListPopupModel getListModel() {
      return model;
    }

    @Override
    public void showUnderneathOf(@NotNull Component component) {
      menu.show(component, 0, component.getHeight());
      search.requestFocusInWindow();
    }

    private void onSearch() {
      speedSearch.updatePattern(search.getText());
      model.updateOriginalList();
      list.clearSelection();
    }

    private void choose(int index) {
      if (index < 0 || index >= model.getSize() || !(model.getElementAt(index) instanceof ActionItem item)
          || !item.isEnabled()) {
        return;
      }
      menu.setVisible(false);
      AnAction action = item.getAction();
      Actions.perform(action, AnActionEvent.createFromDataContext(place, action.getTemplatePresentation().clone(), dataContext));
    }
  }
}
