// Stand-in for the Ruby plug-in's class variable (@@name).
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields;

public interface RClassVariable extends RField {
}
