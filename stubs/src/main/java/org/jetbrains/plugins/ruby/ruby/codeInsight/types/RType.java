// Stand-in for the Ruby plug-in's inferred type: a class name, or unknown.
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import org.jetbrains.annotations.Nullable;

public final class RType {
  public static final RType UNKNOWN = new RType(null);

  private final String myName;

  public RType(@Nullable String name) {
    myName = name;
  }

  public @Nullable String getPresentableName() {
    return myName;
  }
}
