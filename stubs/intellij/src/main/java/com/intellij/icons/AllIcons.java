// Stand-in of the IntelliJ Platform API: the platform icons the plug-in uses, drawn as one symbol each.
package com.intellij.icons;

import java.awt.*;
import javax.swing.Icon;

/**
 * Each icon is a 16×16 square painting one bold symbol, centred across, grey on a disabled
 * component and blue otherwise, not the platform's image icons.
 */
public final class AllIcons {
  private static Icon symbol(String text) {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(c != null && !c.isEnabled() ? Color.GRAY : new Color(0x3574F0));
        g2.setFont(new Font(Font.DIALOG, Font.BOLD, 13));
        g2.drawString(text, x + (16 - g2.getFontMetrics().stringWidth(text)) / 2, y + 13);
        g2.dispose();
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }
    };
  }

  public static final class Actions {
    public static final Icon Copy = symbol("\u2750");
    public static final Icon Download = symbol("\u2193");
    public static final Icon Execute = symbol("\u25B6");
    public static final Icon Help = symbol("?");
    public static final Icon InlayGear = symbol("\u2699");
    public static final Icon Refresh = symbol("\u21BB");
    public static final Icon Restart = symbol("\u21BA");
    public static final Icon Share = symbol("\u25C9");
    public static final Icon Suspend = symbol("\u25A0");
    public static final Icon Unshare = symbol("\u25CB");
  }

  public static final class Toolwindows {
    public static final Icon ToolWindowBuild = symbol("\u2692");
    public static final Icon ToolWindowModuleDependencies = symbol("\u21C4");
    public static final Icon ToolWindowProblemsEmpty = symbol("\u2713");
  }
}
