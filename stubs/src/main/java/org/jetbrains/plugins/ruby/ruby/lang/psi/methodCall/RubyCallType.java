// Stand-in for the Ruby plug-in's call type: what a call by its name does.
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;

public class RubyCallType {
  private final String myName;

  RubyCallType(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }
}
