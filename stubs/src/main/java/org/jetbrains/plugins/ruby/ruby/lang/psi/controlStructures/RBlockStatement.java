// Stand-in for the Ruby plug-in's begin ... end statement.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RBlockStatement extends RPsiElement {
}
