// Stand-in of the IntelliJ Platform API: the tabs of a tool window; a closable tab gets a close button, and closing it fires contentRemoved.
package com.intellij.ui.content;

import com.intellij.openapi.wm.ToolWindow;
import java.awt.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.*;
import org.jetbrains.annotations.NotNull;

public class ContentManager {
  private final JTabbedPane tabs = new JTabbedPane();
  private final List<Content> contents = new ArrayList<>();
  private final List<ContentManagerListener> listeners = new CopyOnWriteArrayList<>();

  public void addContent(@NotNull Content content) {
    contents.add(content);
    boolean showIcon = Boolean.TRUE.equals(content.getUserData(ToolWindow.SHOW_CONTENT_ICON));
    tabs.addTab(content.getDisplayName(), showIcon ? content.getIcon() : null, content.getComponent());
    if (content.isCloseable()) {
      JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
      header.setOpaque(false);
      header.add(new JLabel(content.getDisplayName(), showIcon ? content.getIcon() : null, JLabel.LEFT));
      JButton close = new JButton("\u00D7");
      close.setMargin(new Insets(0, 2, 0, 2));
      close.setBorderPainted(false);
      close.setContentAreaFilled(false);
      close.setToolTipText("Close");
      close.addActionListener(e -> removeContent(content, true));
      header.add(close);
      tabs.setTabComponentAt(tabs.getTabCount() - 1, header);
    }
  }

  /**
   * The dispose flag is ignored here, and no contentRemoveQuery goes to listeners first, so none
   * can veto the close; the platform asks listeners before removing and disposes the content when
   * the flag is true.
   */
  public boolean removeContent(@NotNull Content content, boolean dispose) {
    int index = contents.indexOf(content);
    if (index < 0) return false;
    contents.remove(index);
    tabs.removeTabAt(index);
    ContentManagerEvent event = new ContentManagerEvent(this, content, index);
    listeners.forEach(listener -> listener.contentRemoved(event));
    return true;
  }

  public void setSelectedContent(@NotNull Content content) {
    int index = contents.indexOf(content);
    if (index >= 0) tabs.setSelectedIndex(index);
  }

  public Content @NotNull [] getContents() {
    return contents.toArray(new Content[0]);
  }

  public void addContentManagerListener(@NotNull ContentManagerListener listener) {
    listeners.add(listener);
  }

  public @NotNull JComponent getComponent() {
    return tabs;
  }
}
