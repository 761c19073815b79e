// Stand-in for the IDE platform's PSI element; navigation and text come from its tree node.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  default @NotNull Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null) throw new IllegalStateException("Element outside of a file: " + this);
    return file.getProject();
  }

  default @NotNull Language getLanguage() {
    Language language = getNode().getElementType().getLanguage();
    if (language != null) return language;
    PsiFile file = getContainingFile();
    if (file == null) throw new IllegalStateException("No language for " + this);
    return file.getLanguage();
  }

  default @Nullable PsiFile getContainingFile() {
    ASTNode node = getNode();
    while (node.getTreeParent() != null) node = node.getTreeParent();
    return node.getPsi() instanceof PsiFile file ? file : null;
  }

  default @Nullable PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  default PsiElement @NotNull [] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    // Every child node is included, leaves such as whitespace and comments too; the platform notes
    // that some implementations return only composite children here.
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) result.add(c.getPsi());
    return result.toArray(EMPTY_ARRAY);
  }

  default @Nullable PsiElement getFirstChild() {
    ASTNode c = getNode().getFirstChildNode();
    return c == null ? null : c.getPsi();
  }

  default @Nullable PsiElement getNextSibling() {
    ASTNode c = getNode().getTreeNext();
    return c == null ? null : c.getPsi();
  }

  default @Nullable PsiElement findElementAt(int offset) {
    ASTNode leaf = getNode().findLeafElementAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  default @NotNull TextRange getTextRange() {
    return getNode().getTextRange();
  }

  default int getTextOffset() {
    return getNode().getStartOffset();
  }

  default int getTextLength() {
    return getNode().getTextLength();
  }

  default @NotNull String getText() {
    return getNode().getText();
  }

  default boolean isValid() {
    // Always true here, even after delete(); in the platform an element becomes invalid once it is
    // removed or its file is reparsed.
    return true;
  }

  default PsiReference @NotNull [] getReferences() {
    return PsiReference.EMPTY_ARRAY;
  }

  /** Where the element may be used: the project's files. */
  default @NotNull SearchScope getUseScope() {
    return GlobalSearchScope.allScope(getProject());
  }

  default void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child : getChildren()) child.accept(visitor);
  }

  /** Removes the element's node from its parent's tree. */
  default void delete() {
    ASTNode parent = getNode().getTreeParent();
    if (!(parent instanceof CompositeElement composite)) throw new IllegalStateException("Cannot delete " + this);
    composite.removeChild((TreeElement)getNode());
  }
}
