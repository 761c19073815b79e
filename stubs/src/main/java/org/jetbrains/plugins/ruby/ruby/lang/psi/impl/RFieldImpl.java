// Stand-in for the Ruby plug-in's instance and class variable PSI, with the reference to the field of its holder.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.RubyReference;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RClassVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RInstanceVariable;

public abstract class RFieldImpl extends RPsiElementBase implements RField, PsiNamedElement {
  protected RFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  public static @NotNull RFieldImpl create(@NotNull ASTNode node) {
    return node.getElementType() == RubyElementTypes.CLASS_VARIABLE ? new ClassVariable(node) : new InstanceVariable(node);
  }

  @Override
  public @NotNull String getName() {
    return getText().substring(getPrefix().length());
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    return new PsiReference[]{new RubyReference(this, new TextRange(0, getTextLength()), RubyReference.Kind.FIELD, getName())};
  }

  public static final class InstanceVariable extends RFieldImpl implements RInstanceVariable {
    InstanceVariable(@NotNull ASTNode node) {
      super(node);
    }

    @Override
    public @NotNull String getPrefix() {
      return "@";
    }
  }

  public static final class ClassVariable extends RFieldImpl implements RClassVariable {
    ClassVariable(@NotNull ASTNode node) {
      super(node);
    }

    @Override
    public @NotNull String getPrefix() {
      return "@@";
    }
  }
}
