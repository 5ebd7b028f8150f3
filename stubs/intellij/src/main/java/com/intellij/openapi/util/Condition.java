// Stand-in of the IntelliJ Platform API: a predicate.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
}
