// Stand-in for the Ruby plug-in's method call.
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import java.util.List;

public interface RCall extends RPsiElement {
  /** The called method's name. */
  @NotNull String getCommand();

  @Nullable PsiElement getReceiver();

  @NotNull List<PsiElement> getArguments();

  @NotNull RubyCallType getCallType();
}
