// Stand-in for the Ruby plug-in's call with a code block.
package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public interface RBlockCall extends RPsiElement {
  @NotNull RCall getCall();
}
