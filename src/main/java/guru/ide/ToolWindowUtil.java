/*
 * Opens components as tabs in a tool window and reuses them by help id. route looks for a tab
 * whose help id matches and selects it; otherwise it builds the component from the supplier and
 * hands it to registerTab, which adds, selects and records it. The supplier is called only when no
 * tab matches.
 */
package guru.ide;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentFactory;

import java.util.Arrays;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Utilities related to tool windows.
 */
public final class ToolWindowUtil {
  /**
   * Adds the component as a new tab, selects it and records helpId in the project's
   * ToolWindowState. route finds tabs by helpId, so each tab in a tool window needs its own helpId.
   */
  public static void registerTab(
      final @NotNull ToolWindow toolWindow,
      final @NotNull JComponent tab,
      final @NotNull @NlsContexts.TabTitle String tabTitle,
      final @NotNull String helpId,
      final boolean isClosable,
      final boolean isSelected,
      final @NotNull Icon icon) {
    // The false argument creates the content as not lockable.
    final var content = ContentFactory.getInstance().createContent(tab, tabTitle, false);
    // Without this flag the icon set on the next line would not show on the tab.
    content.putUserData(ToolWindow.SHOW_CONTENT_ICON, true);
    content.setIcon(icon);
    content.setCloseable(isClosable);
    content.setHelpId(helpId);
    final var contentManager = toolWindow.getContentManager();
    contentManager.addContent(content);
    contentManager.setSelectedContent(content);
    ToolWindowState.getInstance(toolWindow.getProject()).addTabHelpId(helpId);
  }


  public static void route(
      final @NotNull ToolWindow toolWindow,
      final @NotNull String helpId,
      final @NotNull String tabTitle,
      final @NotNull Supplier<@NotNull JComponent> contentSupplier,
      final @NotNull Icon icon) {
    final var contentManager = toolWindow.getContentManager();
    // If several tabs share a help id, findAny may select any one of them.
    final var tab = Arrays.stream(contentManager.getContents())
        .filter(content -> helpId.equals(content.getHelpId()))
        .findAny();
    // Tabs created here are always closable and selected.
    tab.ifPresentOrElse(
        contentManager::setSelectedContent,
        () -> registerTab(toolWindow, contentSupplier.get(), tabTitle, helpId, true, true, icon)
    );
  }

  private ToolWindowUtil() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
