// Stand-in for the Ruby plug-in's symbol kinds.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols;

import org.jetbrains.annotations.NotNull;

public enum Type {
  CLASS("class"),
  MODULE("module"),
  SINGLETON_CLASS("singleton class"),
  METHOD("method"),
  FILE("file");

  private final String myPresentableName;

  Type(@NotNull String presentableName) {
    myPresentableName = presentableName;
  }

  public @NotNull String getPresentableName() {
    return myPresentableName;
  }
}
