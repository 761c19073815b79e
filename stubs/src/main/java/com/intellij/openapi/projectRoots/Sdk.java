// Stand-in for the IDE platform's SDK: a named tool installation with its home path and version string.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Sdk {
  private final String myName;
  private final String myHomePath;
  private final String myVersionString;

  public Sdk(@NotNull String name, @NotNull String homePath, @Nullable String versionString) {
    myName = name;
    myHomePath = homePath;
    myVersionString = versionString;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull String getHomePath() {
    return myHomePath;
  }

  public @Nullable String getVersionString() {
    return myVersionString;
  }

  @Override
  public String toString() {
    return myName;
  }
}
