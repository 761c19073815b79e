// Stand-in for the Ruby plug-in's body statement PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

import java.util.Objects;

public final class RBodyStatementImpl extends RPsiElementBase implements RBodyStatement {
  public RBodyStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull RCompoundStatement getCompoundStatement() {
    return Objects.requireNonNull(child(RCompoundStatement.class));
  }
}
