// Stand-in for the Ruby plug-in's call with a code block PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

import java.util.Objects;

public final class RBlockCallImpl extends RPsiElementBase implements RBlockCall {
  public RBlockCallImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull RCall getCall() {
    return Objects.requireNonNull(child(RCall.class));
  }
}
