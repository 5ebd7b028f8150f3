// Stand-in of the IntelliJ Platform API: loads a raster icon resource; an absent (or SVG) resource gives a blank 16x16 placeholder.
package com.intellij.openapi.util;

import java.awt.image.BufferedImage;
import java.net.URL;
import javax.swing.*;
import org.jetbrains.annotations.*;

public final class IconLoader {
  public static @Nullable Icon findIcon(@NotNull String path, @NotNull ClassLoader classLoader) {
    URL url = classLoader.getResource(path.startsWith("/") ? path.substring(1) : path);
    if (url != null && !path.endsWith(".svg")) {
      ImageIcon icon = new ImageIcon(url);
      if (icon.getIconWidth() > 0) return icon;
    }
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }
}
