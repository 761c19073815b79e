// Stand-in for the Ruby plug-in's resolve helpers: the project's Ruby files and what names in them stand for.
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.AttributeFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.SymbolUtil;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RConstantImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiImplUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ResolveUtil {
  private ResolveUtil() {
  }

  /** The symbols of the classes, modules and methods the reference resolves to. */
  public static @NotNull List<Symbol> resolveToSymbolsWithCaching(@NotNull PsiReference reference, boolean incompleteCode) {
    Map<FQN, Symbol> symbols = new LinkedHashMap<>();
    ResolveResult[] results = reference instanceof PsiPolyVariantReference poly ? poly.multiResolve(incompleteCode)
                                                                                : new ResolveResult[0];
    for (ResolveResult result : results) {
      Symbol symbol = result.getElement() == null ? null : SymbolUtil.getSymbolByContainer(result.getElement());
      if (symbol != null) symbols.putIfAbsent(symbol.getFQNWithNesting(), symbol);
    }
    return new ArrayList<>(symbols.values());
  }

  /** The Ruby files under the project's folder whose text holds the word, and the context's own file. */
  public static @NotNull List<RFile> rubyFiles(@NotNull PsiElement context, @NotNull String word) {
    Set<RFile> files = new LinkedHashSet<>();
    if (context.getContainingFile() instanceof RFile own) files.add(own);
    Project project = context.getProject();
    PsiManager manager = PsiManager.getInstance(project);
    for (VirtualFile file : GlobalSearchScope.allScope(project).getFilesWithWord(word)) {
      if (!"rb".equals(file.getExtension())) continue;
      PsiFile psi = manager.findFile(file);
      if (psi instanceof RFile rFile) files.add(rFile);
    }
    return new ArrayList<>(files);
  }

  /** The classes and modules of the project with the given name (a class may be opened in several places). */
  public static @NotNull List<RContainer> findContainers(@NotNull PsiElement context, @NotNull FQN fqn) {
    List<RContainer> result = new ArrayList<>();
    for (RFile file : rubyFiles(context, fqn.getShortName())) {
      for (RContainer container : PsiTreeUtil.<RContainer>findChildrenOfAnyType(file, RClass.class, RModule.class)) {
        if (container.getFQNWithNesting().equals(fqn)) result.add(container);
      }
    }
    return result;
  }

  /** The methods and attributes of the project with the given name (a writer named with '='). */
  public static @NotNull List<PsiElement> findMethods(@NotNull PsiElement context, @NotNull String name) {
    List<PsiElement> result = new ArrayList<>();
    for (RFile file : rubyFiles(context, name.endsWith("=") ? name.substring(0, name.length() - 1) : name)) {
      for (PsiElement element : PsiTreeUtil.<PsiElement>findChildrenOfAnyType(file, RMethod.class, RCall.class)) {
        if (element instanceof RMethod method && method.getName().equals(name)) result.add(method);
        if (element instanceof RCall call) {
          RubyCallTypes.processElements(call, context, attribute -> {
            AttributeFakePsiElement attr = (AttributeFakePsiElement)attribute;
            if (attr.isReader() && attr.getName().equals(name) || attr.isWriter() && name.equals(attr.getName() + "=")) result.add(attr);
            return true;
          });
        }
      }
    }
    return result;
  }

  /** A constant path looked up in the enclosing classes and modules, innermost first, then from the top. */
  public static @NotNull List<PsiElement> resolveConstant(@NotNull PsiElement context, @NotNull List<String> path, boolean absolute) {
    List<List<String>> candidates = new ArrayList<>();
    if (!absolute) {
      for (RContainer ns = RubyPsiImplUtil.namespace(context); ns != null; ns = RubyPsiImplUtil.namespace(ns)) {
        ASTNode superclass = ns instanceof RClass ? ns.getNode().findChildByType(RubyElementTypes.SUPERCLASS) : null;
        if (superclass != null && PsiTreeUtil.isAncestor(superclass.getPsi(), context, false)) continue;
        List<String> candidate = new ArrayList<>(ns.getFQNWithNesting().getPath());
        candidate.addAll(path);
        candidates.add(candidate);
      }
    }
    candidates.add(path);
    for (List<String> candidate : candidates) {
      FQN fqn = new FQN(candidate, false);
      List<PsiElement> found = new ArrayList<>(findContainers(context, fqn));
      for (RFile file : rubyFiles(context, fqn.getShortName())) {
        for (RAssignmentExpression assignment : PsiTreeUtil.findChildrenOfAnyType(file, RAssignmentExpression.class)) {
          for (PsiElement left : assignment.getLeftParts()) {
            if (left instanceof RConstantImpl constant
                && RubyPsiImplUtil.nested(constant, constant.getPath(), constant.isAbsolute(), false).equals(fqn)) {
              found.add(constant);
            }
          }
        }
      }
      if (!found.isEmpty()) return found;
    }
    return List.of();
  }
}
