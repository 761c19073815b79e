// Stand-in for the Ruby plug-in's instance variable (@name).
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields;

public interface RInstanceVariable extends RField {
}
