// Stand-in for the Ruby plug-in's call types: the calls the assistant code tells apart, and the attributes attr_* calls declare.
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.AttributeFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RLiteralImpl;

import java.util.List;

public final class RubyCallTypes {
  public static final RubyAttrCallType ATTR_READER = new RubyAttrCallType("attr_reader", true, false);
  public static final RubyAttrCallType ATTR_WRITER = new RubyAttrCallType("attr_writer", false, true);
  public static final RubyAttrCallType ATTR_ACCESSOR = new RubyAttrCallType("attr_accessor", true, true);
  public static final RubyCallType INCLUDE = new RubyCallType("include");
  public static final RubyCallType UNKNOWN = new RubyCallType("unknown");
  private static final List<RubyCallType> ALL = List.of(ATTR_READER, ATTR_WRITER, ATTR_ACCESSOR, INCLUDE);

  private RubyCallTypes() {
  }

  public static @NotNull RubyCallType getCallType(@NotNull String command) {
    return ALL.stream().filter(type -> type.getName().equals(command)).findFirst().orElse(UNKNOWN);
  }

  /** Hands the attributes an attr_* call declares (one per symbol or string argument) to the processor. */
  public static boolean processElements(@NotNull RCall call, @Nullable PsiElement place, @NotNull Processor<? super PsiElement> processor) {
    for (PsiElement argument : call.getArguments()) {
      if (!processElementsAtArgument(call, argument, place, processor)) return false;
    }
    return true;
  }

  /** Hands the attribute the given argument of an attr_* call declares to the processor. */
  public static boolean processElementsAtArgument(@NotNull RCall call, @NotNull PsiElement argument, @Nullable PsiElement place,
                                                  @NotNull Processor<? super PsiElement> processor) {
    if (!(call.getCallType() instanceof RubyAttrCallType) || !(argument instanceof RLiteralImpl literal) || !literal.isSimple()) return true;
    return processor.process(new AttributeFakePsiElement(call, literal));
  }
}
