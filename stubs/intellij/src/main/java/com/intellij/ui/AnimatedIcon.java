// Stand-in of the IntelliJ Platform API: a spinning "busy" icon that repaints its component while it is shown.
package com.intellij.ui;

import java.awt.*;
import javax.swing.*;

public class AnimatedIcon implements Icon {
  private static final int DELAY = 125;

  protected AnimatedIcon() {
  }

  /**
   * Paints eight plain dots and darkens one each 125 ms, instead of IntelliJ's spinner icon
   * frames.
   */
  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    int step = (int) (System.currentTimeMillis() / DELAY % 8);
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    for (int i = 0; i < 8; i++) {
      double angle = Math.PI * i / 4;
      g2.setColor(i == step ? Color.DARK_GRAY : Color.LIGHT_GRAY);
      g2.fillOval(x + 6 + (int) Math.round(5 * Math.cos(angle)), y + 6 + (int) Math.round(5 * Math.sin(angle)), 4, 4);
    }
    g2.dispose();
    if (c != null && c.isShowing()) {
      Timer timer = new Timer(DELAY, e -> c.repaint());
      timer.setRepeats(false);
      timer.start();
    }
  }

  @Override
  public int getIconWidth() {
    return 16;
  }

  @Override
  public int getIconHeight() {
    return 16;
  }

  public static class Default extends AnimatedIcon {
  }
}
