// Stand-in for the Ruby plug-in's code block PSI (do ... end, { ... }, a lambda's body).
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

import java.util.List;
import java.util.Objects;

public final class RCodeBlockImpl extends RPsiElementBase implements RCodeBlock {
  public RCodeBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  private boolean isLambdaLiteral() {
    return getParent() != null && getParent().getNode().getElementType() == RubyElementTypes.LAMBDA;
  }

  private boolean isLambdaCall(@NotNull RBlockCall blockCall) {
    return "lambda".equals(blockCall.getCall().getCommand()) && blockCall.getCall().getReceiver() == null;
  }

  @Override
  public @Nullable RBlockCall getBlockCall() {
    return getParent() instanceof RBlockCall blockCall && !isLambdaCall(blockCall) ? blockCall : null;
  }

  @Override
  public @Nullable PsiElement getLambdaCall() {
    if (isLambdaLiteral()) return getParent();
    return getParent() instanceof RBlockCall blockCall && isLambdaCall(blockCall) ? blockCall.getCall() : null;
  }

  @Override
  public @Nullable RArgumentList getBlockArguments() {
    return child(RArgumentList.class);
  }

  @Override
  public @NotNull RCompoundStatement getCompoundStatement() {
    RCompoundStatement compound = child(RCompoundStatement.class);
    return compound != null ? compound : Objects.requireNonNull(child(RBodyStatement.class)).getCompoundStatement();
  }

  @Override
  public @NotNull List<RIdentifier> getVariableDeclarations() {
    return RubyPsiImplUtil.variableDeclarations(this);
  }
}
