// Stand-in for the IDE platform's composite node: an element type over a list of child nodes.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeElement extends TreeElement {
  private TreeElement myFirst;
  private TreeElement myLast;
  private int myCachedLength = -1;
  private PsiElement myPsi;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @Nullable TreeElement getFirstChildNode() {
    return myFirst;
  }

  @Override
  public @Nullable TreeElement getLastChildNode() {
    return myLast;
  }

  @Override
  public @NotNull CharSequence getChars() {
    StringBuilder sb = new StringBuilder(getTextLength());
    appendText(this, sb);
    return sb;
  }

  private static void appendText(TreeElement e, StringBuilder sb) {
    if (e instanceof LeafElement) {
      sb.append(e.getChars());
      return;
    }
    for (TreeElement c = e.getFirstChildNode(); c != null; c = c.myNext) appendText(c, sb);
  }

  @Override
  public int getTextLength() {
    if (myCachedLength < 0) {
      int length = 0;
      for (TreeElement c = myFirst; c != null; c = c.myNext) length += c.getTextLength();
      myCachedLength = length;
    }
    return myCachedLength;
  }

  /** The PSI of this node: set by its file, else made by the language's parser definition. */
  @Override
  public PsiElement getPsi() {
    if (myPsi == null) {
      ParserDefinition definition = getElementType().getLanguage() == null ? null
        : LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
      myPsi = definition != null ? definition.createElement(this) : new ASTWrapperPsiElement(this);
    }
    return myPsi;
  }

  public void setPsi(@NotNull PsiElement psi) {
    myPsi = psi;
  }

  /**
   * Appends only this one node and cuts any siblings it already had; the platform's rawAddChildren
   * appends the node and every sibling after it.
   */
  public void rawAddChildren(@NotNull TreeElement child) {
    addChildBefore(child, null);
  }

  public void addChildBefore(@NotNull TreeElement child, @Nullable TreeElement anchor) {
    child.myParent = this;
    child.myNext = anchor;
    child.myPrev = anchor == null ? myLast : anchor.myPrev;
    if (child.myPrev != null) child.myPrev.myNext = child; else myFirst = child;
    if (anchor != null) anchor.myPrev = child; else myLast = child;
    subtreeChanged();
  }

  public void removeChild(@NotNull TreeElement child) {
    if (child.myPrev != null) child.myPrev.myNext = child.myNext; else myFirst = child.myNext;
    if (child.myNext != null) child.myNext.myPrev = child.myPrev; else myLast = child.myPrev;
    child.myParent = null;
    child.myPrev = child.myNext = null;
    subtreeChanged();
  }

  public void replaceChild(@NotNull TreeElement oldChild, @NotNull TreeElement newChild) {
    addChildBefore(newChild, oldChild);
    removeChild(oldChild);
  }

  /**
   * Clears only cached lengths up to the root; edits here raise no PSI change events, unlike tree
   * edits in the platform.
   */
  public void subtreeChanged() {
    for (CompositeElement e = this; e != null; e = e.myParent) e.myCachedLength = -1;
  }
}
