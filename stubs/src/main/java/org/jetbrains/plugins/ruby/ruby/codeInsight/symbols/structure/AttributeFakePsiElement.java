// Stand-in for the Ruby plug-in's attribute element: the attribute an attr_* call declares with one of its arguments.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RLiteralImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyAttrCallType;

public final class AttributeFakePsiElement implements RPsiElement, PsiNamedElement {
  private final RCall myCall;
  private final RLiteralImpl myArgument;

  public AttributeFakePsiElement(@NotNull RCall call, @NotNull RLiteralImpl argument) {
    myCall = call;
    myArgument = argument;
  }

  public @NotNull RCall getCall() {
    return myCall;
  }

  @Override
  public @NotNull String getName() {
    return myArgument.getValue();
  }

  public boolean isReader() {
    return ((RubyAttrCallType)myCall.getCallType()).isReader();
  }

  public boolean isWriter() {
    return ((RubyAttrCallType)myCall.getCallType()).isWriter();
  }

  /** The argument's node: the attribute's text and range are those of its symbol or string. */
  @Override
  public ASTNode getNode() {
    return myArgument.getNode();
  }

  @Override
  public PsiElement getParent() {
    return myCall;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AttributeFakePsiElement other && other.myCall.equals(myCall) && other.myArgument.equals(myArgument);
  }

  @Override
  public int hashCode() {
    return myArgument.hashCode();
  }

  @Override
  public String toString() {
    return "AttributeFakePsiElement:" + getName();
  }
}
