// Stand-in for the Ruby plug-in's PSI helpers: structure, fields, local variables, names and visibility computed from the tree.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtil;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RubyPsiImplUtil {
  private RubyPsiImplUtil() {
  }

  /** Whether the element is code: not whitespace, a comment or a separator. */
  public static boolean isSignificant(@NotNull PsiElement element) {
    IElementType type = PsiUtilCore.getElementType(element);
    return !(element instanceof PsiWhiteSpace || element instanceof PsiComment || type == RubyTokenTypes.tEOL
             || type == RubyTokenTypes.tSEMICOLON || type == RubyTokenTypes.tCOMMA || type == RubyTokenTypes.tHEREDOC_BODY);
  }

  public static @NotNull List<RPsiElement> structureElements(@NotNull PsiElement root) {
    List<RPsiElement> result = new ArrayList<>();
    for (PsiElement child : root.getChildren()) {
      if (child instanceof RContainer container) result.add(container);
      else result.addAll(structureElements(child));
    }
    return result;
  }

  public static @NotNull List<RMethod> methods(@NotNull RContainer container) {
    List<RMethod> result = new ArrayList<>();
    for (RPsiElement element : container.getStructureElements()) {
      if (element instanceof RMethod method) result.add(method);
    }
    return result;
  }

  public static @NotNull List<RField> fieldsDeclarations(@NotNull PsiElement root) {
    List<RField> result = new ArrayList<>();
    collectFields(root, result, new HashSet<>());
    return result;
  }

  private static void collectFields(PsiElement root, List<RField> result, Set<String> seen) {
    for (PsiElement child : root.getChildren()) {
      if (child instanceof RFieldHolder) continue;
      if (child instanceof RField field && seen.add(field.getPrefix() + field.getName())) result.add(field);
      collectFields(child, result, seen);
    }
  }

  /** Parameters and assigned names of the scope, each first one; a block leaves out names its outer scopes declare before it. */
  public static @NotNull List<RIdentifier> variableDeclarations(@NotNull ScopeHolder holder) {
    List<RIdentifier> result = new ArrayList<>();
    Set<String> names = new HashSet<>();
    collectDeclarations(holder, holder, result, names);
    if (holder instanceof RCodeBlock) {
      result.removeIf(id -> !(id.getParent() instanceof RArgument) && declaredOutside(holder, id));
    }
    return result;
  }

  private static void collectDeclarations(PsiElement root, ScopeHolder holder, List<RIdentifier> result, Set<String> names) {
    for (PsiElement child : root.getChildren()) {
      if (child instanceof ScopeHolder && child != holder) continue;
      if (child instanceof RIdentifier id && isDeclaration(id) && names.add(id.getName())) result.add(id);
      collectDeclarations(child, holder, result, names);
    }
  }

  private static boolean declaredOutside(ScopeHolder block, RIdentifier id) {
    for (ScopeHolder outer = ScopeUtil.findScopeHolder(block); outer != null; outer = ScopeUtil.findScopeHolder(outer)) {
      if (ScopeUtil.getLocalVariable(outer, block, id.getName(), outer.getVariableDeclarations()) != null) return true;
      if (!(outer instanceof RCodeBlock)) break;
    }
    return false;
  }

  /** A parameter, a name left of '=', or a rescued exception's name. */
  public static boolean isDeclaration(@NotNull RIdentifier id) {
    PsiElement parent = id.getParent();
    return parent instanceof RArgument
           || parent instanceof RAssignmentExpression assignment && assignment.getLeftParts().contains(id)
           || PsiUtilCore.getElementType(parent) == org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes.RESCUE_BLOCK;
  }

  /** The nearest enclosing class, module or singleton class. */
  public static @Nullable RContainer namespace(@NotNull PsiElement element) {
    for (PsiElement e = element.getParent(); e != null; e = e.getParent()) {
      if (e instanceof RClass || e instanceof RModule || e instanceof RObjectClass) return (RContainer)e;
    }
    return null;
  }

  /** The path of the enclosing classes and modules followed by the given path (unless it is written from the root). */
  public static @NotNull FQN nested(@NotNull PsiElement element, @NotNull List<String> path, boolean absolute, boolean singleton) {
    List<String> result = new ArrayList<>();
    RContainer outer = absolute ? null : namespace(element);
    if (outer != null) result.addAll(outer.getFQNWithNesting().getPath());
    result.addAll(path);
    return new FQN(result, singleton);
  }

  /** The texts of the constant tokens of a path such as A::B::C. */
  public static @NotNull List<String> constantPath(@Nullable PsiElement element) {
    List<String> path = new ArrayList<>();
    if (element == null) return path;
    for (PsiElement child : element.getChildren()) {
      if (PsiUtilCore.getElementType(child) == RubyTokenTypes.tCONSTANT) path.add(child.getText());
    }
    return path;
  }

  public static boolean startsWithColons(@Nullable PsiElement element) {
    return element != null && element.getFirstChild() != null
           && PsiUtilCore.getElementType(element.getFirstChild()) == RubyTokenTypes.tCOLON2;
  }

  /** The significant children after the first token of the given type. */
  public static @NotNull List<PsiElement> after(@NotNull PsiElement parent, @NotNull IElementType type) {
    List<PsiElement> result = new ArrayList<>();
    boolean found = false;
    for (PsiElement child : parent.getChildren()) {
      if (found && isSignificant(child)) result.add(child);
      if (PsiUtilCore.getElementType(child) == type) found = true;
    }
    return result;
  }

  public static @Nullable PsiElement firstSignificant(@NotNull List<PsiElement> elements) {
    return elements.isEmpty() ? null : elements.get(0);
  }

  static @NotNull String textOf(@NotNull List<PsiElement> elements) {
    if (elements.isEmpty()) return "";
    String text = elements.get(0).getContainingFile().getText();
    return text.substring(elements.get(0).getTextRange().getStartOffset(),
                          elements.get(elements.size() - 1).getTextRange().getEndOffset());
  }
}
