// Stand-in for the IDE platform's formatting context: the element to format and the settings to use.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps only an element and the settings; unlike the platform's context, it carries no formatting
 * range or mode.
 */
public final class FormattingContext {
  private final PsiElement myElement;
  private final CodeStyleSettings mySettings;

  private FormattingContext(@NotNull PsiElement element, @NotNull CodeStyleSettings settings) {
    myElement = element;
    mySettings = settings;
  }

  public static @NotNull FormattingContext create(@NotNull PsiElement element, @NotNull CodeStyleSettings settings) {
    return new FormattingContext(element, settings);
  }

  public @NotNull CodeStyleSettings getCodeStyleSettings() {
    return mySettings;
  }

  public @NotNull ASTNode getNode() {
    return myElement.getNode();
  }

  public @NotNull PsiFile getContainingFile() {
    return myElement.getContainingFile();
  }
}
