// Stand-in of the IntelliJ Platform API: where an action wants update() run (the stand-in always runs it on the EDT).
package com.intellij.openapi.actionSystem;

public enum ActionUpdateThread {
  BGT, EDT
}
