// Stand-in for the IDE platform's typed key of user data.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public final class Key<T> {
  private final String myName;

  public Key(@NotNull String name) {
    myName = name;
  }

  public static @NotNull <T> Key<T> create(@NotNull String name) {
    return new Key<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
