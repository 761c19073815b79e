// Stand-in for the Ruby plug-in's compound statement PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

public final class RCompoundStatementImpl extends RPsiElementBase implements RCompoundStatement {
  public RCompoundStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
