// Stand-in of the IntelliJ Platform API: "opens" a URL by printing BROWSE <url> to stdout.
package com.intellij.ide;

import org.jetbrains.annotations.NotNull;

public final class BrowserUtil {
  public static void browse(@NotNull String url) {
    System.out.println("BROWSE " + url);
  }
}
