// Stand-in for the Ruby plug-in's compound statement: a sequence of statements (a body, a branch).
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import java.util.List;

public interface RCompoundStatement extends RPsiElement {
  /** The statements, separators and comments left out. */
  @NotNull List<PsiElement> getStatements();
}
