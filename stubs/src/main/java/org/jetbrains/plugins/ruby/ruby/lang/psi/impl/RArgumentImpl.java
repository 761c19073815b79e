// Stand-in for the Ruby plug-in's parameter PSI: its kind from the prefix (*, **, &, ...) and what follows the name.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

import java.util.List;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;

public final class RArgumentImpl extends RPsiElementBase implements RArgument {
  public RArgumentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable RIdentifier getIdentifier() {
    return child(RIdentifier.class);
  }

  @Override
  public @NotNull String getName() {
    RIdentifier identifier = getIdentifier();
    if (identifier != null) return identifier.getName();
    return getNode().getFirstChildNode().getElementType() == tLPAREN ? getText() : "";
  }

  @Override
  public @NotNull ArgumentInfo getArgumentInfo(boolean withDefaultValue) {
    IElementType first = getNode().getFirstChildNode().getElementType();
    ArgumentInfo.Type type;
    List<PsiElement> value = List.of();
    if (first == tSTAR) type = ArgumentInfo.Type.ARRAY;
    else if (first == tDSTAR) type = ArgumentInfo.Type.HASH;
    else if (first == tAMPER) type = ArgumentInfo.Type.BLOCK;
    else if (first == tDOT3) type = ArgumentInfo.Type.CAPTURE;
    else if (child(tASSGN) != null) {
      type = ArgumentInfo.Type.PREDEFINED;
      value = RubyPsiImplUtil.after(this, tASSGN);
    }
    else if (child(tLABEL_COLON) != null) {
      value = RubyPsiImplUtil.after(this, tLABEL_COLON);
      type = value.isEmpty() ? ArgumentInfo.Type.KEYREQ : ArgumentInfo.Type.NAMED;
    }
    else type = ArgumentInfo.Type.SIMPLE;
    return new ArgumentInfo(getName(), type, withDefaultValue && !value.isEmpty() ? RubyPsiImplUtil.textOf(value) : null);
  }
}
