// Stand-in of the IntelliJ Platform API: a typed key of user data.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public class Key<T> {
  private final String name;

  public Key(@NotNull String name) {
    this.name = name;
  }

  public static <T> @NotNull Key<T> create(@NotNull String name) {
    return new Key<>(name);
  }

  @Override
  public String toString() {
    return name;
  }
}
