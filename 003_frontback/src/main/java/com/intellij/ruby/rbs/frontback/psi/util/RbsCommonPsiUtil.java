/*
 * Tells whether a PSI file is RBS by checking that its language is the RBS language or a language
 * derived from it.
 */
package com.intellij.ruby.rbs.frontback.psi.util;

import com.intellij.psi.PsiFile;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import org.jetbrains.annotations.NotNull;

public final class RbsCommonPsiUtil {
  private RbsCommonPsiUtil() {
  }

  public static boolean isRbsFile(@NotNull PsiFile file) {
    return file.getLanguage().isKindOf(RbsLanguage.getInstance());
  }
}
