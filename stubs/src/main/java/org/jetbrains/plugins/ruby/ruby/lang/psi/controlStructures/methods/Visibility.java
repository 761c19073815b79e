// Stand-in for the Ruby plug-in's method visibility.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

public enum Visibility {
  PUBLIC,
  PROTECTED,
  PRIVATE
}
