// Stand-in for the Ruby plug-in's parameter description: name, kind and default value text.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArgumentInfo {
  public enum Type { SIMPLE, PREDEFINED, ARRAY, HASH, BLOCK, KEYREQ, NAMED, CAPTURE }

  private final String myName;
  private final Type myType;
  private final String myDefaultValue;

  public ArgumentInfo(@NotNull String name, @NotNull Type type, @Nullable String defaultValue) {
    myName = name;
    myType = type;
    myDefaultValue = defaultValue;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull Type getType() {
    return myType;
  }

  public @Nullable String getDefaultValue() {
    return myDefaultValue;
  }
}
