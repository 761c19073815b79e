// Stand-in for the Ruby plug-in's method call PSI: receiver, name, arguments, call type and the reference of its name.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.RubyReference;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RCommandArgumentListImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypes;

import java.util.List;

public final class RCallImpl extends RPsiElementBase implements RCall {
  public RCallImpl(@NotNull ASTNode node) {
    super(node);
  }

  private @Nullable ASTNode dot() {
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      if (type == RubyTokenTypes.tDOT || type == RubyTokenTypes.tCOLON2) return child;
    }
    return null;
  }

  private @Nullable ASTNode nameNode() {
    ASTNode dot = dot();
    ASTNode name = dot == null ? getNode().getFirstChildNode() : dot.getTreeNext();
    while (name != null && !RubyPsiImplUtil.isSignificant(name.getPsi())) name = name.getTreeNext();
    return name == null || name.getPsi() instanceof RCommandArgumentListImpl ? null : name;
  }

  @Override
  public @NotNull String getCommand() {
    ASTNode name = nameNode();
    return name == null ? "" : name.getText();
  }

  @Override
  public @Nullable PsiElement getReceiver() {
    return dot() == null ? null : getFirstChild();
  }

  @Override
  public @NotNull List<PsiElement> getArguments() {
    RCommandArgumentListImpl arguments = child(RCommandArgumentListImpl.class);
    return arguments == null ? List.of() : arguments.getArguments();
  }

  /** By the name, for calls on self or without receiver. */
  @Override
  public @NotNull RubyCallType getCallType() {
    PsiElement receiver = getReceiver();
    boolean self = receiver == null || receiver.getNode().getElementType() == RubyTokenTypes.kSELF;
    return self ? RubyCallTypes.getCallType(getCommand()) : RubyCallTypes.UNKNOWN;
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    ASTNode name = nameNode();
    if (name == null) return PsiReference.EMPTY_ARRAY;
    TextRange range = name.getTextRange().shiftRight(-getTextRange().getStartOffset());
    return new PsiReference[]{new RubyReference(this, range, RubyReference.Kind.METHOD, name.getText())};
  }
}
