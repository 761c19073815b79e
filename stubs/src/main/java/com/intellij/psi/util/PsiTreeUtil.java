// Stand-in for the IDE platform's tree helpers: ancestors and descendants of an element by class.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public final class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  /** The nearest strict ancestor of the class, not looking past the file. */
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null || element instanceof PsiFile) return null;
    for (PsiElement e = element.getParent(); e != null; e = e instanceof PsiFile ? null : e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass,
                                                                  boolean strict) {
    if (!strict && aClass.isInstance(element)) return aClass.cast(element);
    return getParentOfType(element, aClass);
  }

  /** The first direct child of the class. */
  public static <T extends PsiElement> @Nullable T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child : element.getChildren()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  /** The first descendant of the class, in document order. */
  public static <T extends PsiElement> @Nullable T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    Collection<T> all = findChildrenOfType(element, aClass);
    return all.isEmpty() ? null : all.iterator().next();
  }

  public static <T extends PsiElement> @NotNull Collection<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return findChildrenOfAnyType(element, aClass);
  }

  public static boolean isAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e instanceof PsiFile ? null : e.getParent()) {
      if (e.equals(ancestor)) return true;
    }
    return false;
  }

  /** The descendants of any of the classes, in document order. */
  @SafeVarargs
  public static <T extends PsiElement> @NotNull Collection<T> findChildrenOfAnyType(@Nullable PsiElement element,
                                                                                   @NotNull Class<? extends T> @NotNull ... classes) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child : element.getChildren()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(child)) {
          result.add(aClass.cast(child));
          break;
        }
      }
      result.addAll(findChildrenOfAnyType(child, classes));
    }
    return result;
  }

  /** The element and its descendants that pass the filter, in document order. */
  public static @NotNull List<PsiElement> collectElements(@NotNull PsiElement element, @NotNull Predicate<PsiElement> filter) {
    List<PsiElement> result = new ArrayList<>();
    if (filter.test(element)) result.add(element);
    for (PsiElement child : element.getChildren()) result.addAll(collectElements(child, filter));
    return result;
  }

  /** The first leaf of the element's subtree. */
  public static @NotNull PsiElement getDeepestFirst(@NotNull PsiElement element) {
    ASTNode node = element.getNode();
    while (node.getFirstChildNode() != null) node = node.getFirstChildNode();
    return node.getPsi();
  }

  /** The leaf that follows the element in the whole tree. */
  public static @Nullable PsiElement nextLeaf(@NotNull PsiElement element) {
    for (ASTNode node = element.getNode(); node != null; node = node.getTreeParent()) {
      if (node.getTreeNext() != null) return getDeepestFirst(node.getTreeNext().getPsi());
    }
    return null;
  }
}
