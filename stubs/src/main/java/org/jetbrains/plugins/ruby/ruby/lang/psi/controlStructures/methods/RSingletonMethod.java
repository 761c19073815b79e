// Stand-in for the Ruby plug-in's singleton method declaration (def self.name, def Const.name).
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

public interface RSingletonMethod extends RMethod {
}
