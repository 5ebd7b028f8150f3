// Stand-in of the IntelliJ Platform API: a consumer.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}
