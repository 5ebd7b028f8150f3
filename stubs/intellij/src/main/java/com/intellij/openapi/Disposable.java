// Stand-in of the IntelliJ Platform API: something the host disposes (services when their project or application closes).
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
