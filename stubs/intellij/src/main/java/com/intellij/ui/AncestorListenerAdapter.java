// Stand-in of the IntelliJ Platform API: an AncestorListener whose methods do nothing until overridden.
package com.intellij.ui;

import javax.swing.event.*;

public abstract class AncestorListenerAdapter implements AncestorListener {
  @Override
  public void ancestorAdded(AncestorEvent event) {
  }

  @Override
  public void ancestorRemoved(AncestorEvent event) {
  }

  @Override
  public void ancestorMoved(AncestorEvent event) {
  }
}
