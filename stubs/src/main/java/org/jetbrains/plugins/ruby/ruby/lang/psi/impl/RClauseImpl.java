// Stand-in for the Ruby plug-in's rescue, else and ensure clause PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.REnsureBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock;

import java.util.Objects;

public abstract class RClauseImpl extends RPsiElementBase {
  protected RClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public @NotNull RCompoundStatement getCompoundStatement() {
    return Objects.requireNonNull(child(RCompoundStatement.class));
  }

  public static final class Rescue extends RClauseImpl implements RRescueBlock {
    public Rescue(@NotNull ASTNode node) {
      super(node);
    }
  }

  public static final class Else extends RClauseImpl implements RElseBlock {
    public Else(@NotNull ASTNode node) {
      super(node);
    }
  }

  public static final class Ensure extends RClauseImpl implements REnsureBlock {
    public Ensure(@NotNull ASTNode node) {
      super(node);
    }
  }
}
