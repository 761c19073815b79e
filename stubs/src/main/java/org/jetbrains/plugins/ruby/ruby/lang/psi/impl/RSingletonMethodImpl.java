// Stand-in for the Ruby plug-in's singleton method PSI (def self.name, def Const.name).
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RSingletonMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RSingletonMethodImpl extends RMethodImpl implements RSingletonMethod {
  public RSingletonMethodImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The receiver's path (the enclosing class for self), then the name; marked singleton. */
  @Override
  public @NotNull FQN getFQNWithNesting() {
    PsiElement receiver = RubyPsiImplUtil.firstSignificant(RubyPsiImplUtil.after(this, RubyTokenTypes.kDEF));
    List<String> path = new ArrayList<>();
    if (receiver != null && receiver.getNode().getElementType() != RubyTokenTypes.kSELF) {
      path.addAll(Arrays.asList(receiver.getText().split("::")));
      path.add(getName());
      return new FQN(path, true);
    }
    return RubyPsiImplUtil.nested(this, List.of(getName()), false, true);
  }
}
