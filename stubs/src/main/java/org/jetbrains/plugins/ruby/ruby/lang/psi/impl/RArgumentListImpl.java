// Stand-in for the Ruby plug-in's parameter list PSI of a method, block or lambda.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;

import java.util.List;

public final class RArgumentListImpl extends RPsiElementBase implements RArgumentList {
  public RArgumentListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<RArgument> getArguments() {
    return children(RArgument.class);
  }

  @Override
  public @NotNull List<ArgumentInfo> getArgumentInfos() {
    return getArguments().stream().map(RArgument::getArgumentInfo).toList();
  }
}
