// Stand-in of the IntelliJ Platform API: a popup holding a list.
package com.intellij.openapi.ui.popup;

public interface ListPopup extends JBPopup {
}
