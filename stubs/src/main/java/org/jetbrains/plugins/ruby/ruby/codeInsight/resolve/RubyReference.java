// Stand-in for the Ruby plug-in's references: constants, methods, locals and fields, resolved by the names in the project's files.
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RConstantImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RIdentifierImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

import java.util.ArrayList;
import java.util.List;

public class RubyReference implements PsiPolyVariantReference {
  public enum Kind { CONSTANT, METHOD, LOCAL, FIELD }

  private final PsiElement myElement;
  private final TextRange myRange;
  private final Kind myKind;
  private final String myName;

  public RubyReference(@NotNull PsiElement element, @NotNull TextRange range, @NotNull Kind kind, @NotNull String name) {
    myElement = element;
    myRange = range;
    myKind = kind;
    myName = name;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  /** What the name stands for: classes, modules and constants by nesting; methods and attributes by name; a local's declaration; a field's first use. */
  public @NotNull List<PsiElement> getTargets() {
    List<PsiElement> targets = new ArrayList<>();
    switch (myKind) {
      case CONSTANT -> {
        RConstantImpl constant = (RConstantImpl)myElement;
        targets.addAll(ResolveUtil.resolveConstant(constant, constant.getPath(), constant.isAbsolute()));
      }
      case METHOD -> targets.addAll(ResolveUtil.findMethods(myElement, myName));
      case LOCAL -> {
        RIdentifier declaration = ((RIdentifierImpl)myElement).findDeclaration();
        if (declaration != null) targets.add(declaration);
      }
      case FIELD -> {
        RFieldHolder holder = PsiTreeUtil.getParentOfType(myElement, RFieldHolder.class);
        if (holder != null) {
          holder.getFieldsDeclarations().stream().filter(this::isSameField).findFirst().ifPresent(targets::add);
        }
      }
    }
    return targets;
  }

  private boolean isSameField(@NotNull PsiElement other) {
    return other instanceof RField field && myElement instanceof RField own && field.getPrefix().equals(own.getPrefix())
           && field.getName().equals(own.getName())
           && PsiTreeUtil.getParentOfType(field, RFieldHolder.class) == PsiTreeUtil.getParentOfType(own, RFieldHolder.class);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return getTargets().stream().map(PsiElementResolveResult::new).toArray(ResolveResult[]::new);
  }

  @Override
  public @Nullable PsiElement resolve() {
    List<PsiElement> targets = getTargets();
    return targets.isEmpty() ? null : targets.get(0);
  }

  /** A field refers to every use of the same field in its holder; other names to what they resolve to. */
  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (myKind == Kind.FIELD) return element != myElement && isSameField(element);
    String name = element instanceof PsiNamedElement named ? named.getName() : null;
    if (name == null || !myName.equals(name) && !myName.equals(name + "=")) return false;
    return getTargets().contains(element);
  }
}
