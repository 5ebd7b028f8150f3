// Stand-in of the IntelliJ Platform API: the stand-in has only the classic UI.
package com.intellij.ui;

public final class NewUI {
  public static boolean isEnabled() {
    return false;
  }
}
