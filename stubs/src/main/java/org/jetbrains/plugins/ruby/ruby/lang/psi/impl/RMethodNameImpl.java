// Stand-in for the Ruby plug-in's method name PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethodName;

public final class RMethodNameImpl extends RPsiElementBase implements RMethodName {
  public RMethodNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull String getName() {
    return getText();
  }
}
