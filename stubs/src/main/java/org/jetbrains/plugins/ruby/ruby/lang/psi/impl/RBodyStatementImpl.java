// Stand-in for the Ruby plug-in's body statement PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.REnsureBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock;

import java.util.List;
import java.util.Objects;

public final class RBodyStatementImpl extends RPsiElementBase implements RBodyStatement {
  public RBodyStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull RCompoundStatement getCompoundStatement() {
    return Objects.requireNonNull(child(RCompoundStatement.class));
  }

  @Override
  public @NotNull List<RRescueBlock> getRescueBlocks() {
    return children(RRescueBlock.class);
  }

  @Override
  public @Nullable RElseBlock getElseBlock() {
    return child(RElseBlock.class);
  }

  @Override
  public @Nullable REnsureBlock getEnsureBlock() {
    return child(REnsureBlock.class);
  }
}
