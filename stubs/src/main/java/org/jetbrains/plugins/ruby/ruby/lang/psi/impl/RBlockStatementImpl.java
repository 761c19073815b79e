// Stand-in for the Ruby plug-in's begin ... end statement PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RBlockStatement;

public final class RBlockStatementImpl extends RPsiElementBase implements RBlockStatement {
  public RBlockStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
