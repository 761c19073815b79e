// Stand-in for the Ruby plug-in's method declaration PSI: name, parameters, body, visibility and qualified name.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethodName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RSingletonMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RCommandArgumentListImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

import java.util.List;

public class RMethodImpl extends RContainerBase implements RMethod {
  public RMethodImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable RMethodName getMethodName() {
    return child(RMethodName.class);
  }

  @Override
  public @NotNull String getName() {
    RMethodName name = getMethodName();
    return name == null ? "" : name.getName();
  }

  private @Nullable RArgumentList argumentList() {
    return child(RArgumentList.class);
  }

  @Override
  public @NotNull List<RArgument> getArguments() {
    RArgumentList list = argumentList();
    return list == null ? List.of() : list.getArguments();
  }

  @Override
  public @NotNull List<ArgumentInfo> getArgumentInfos() {
    RArgumentList list = argumentList();
    return list == null ? List.of() : list.getArgumentInfos();
  }

  @Override
  public @NotNull RCompoundStatement getCompoundStatement() {
    RBodyStatement body = child(RBodyStatement.class);
    if (body == null) throw new IllegalStateException("Method without body: " + getText());
    return body.getCompoundStatement();
  }

  @Override
  public @NotNull FQN getFQN() {
    return new FQN(List.of(getName()), false);
  }

  /** The path of what the method is defined on, then its name; marked singleton for class-level methods. */
  @Override
  public @NotNull FQN getFQNWithNesting() {
    RContainer namespace = RubyPsiImplUtil.namespace(this);
    FQN caller = namespace == null ? new FQN(List.of(), false) : namespace.getFQNWithNesting();
    List<String> path = new java.util.ArrayList<>(caller.getPath());
    path.add(getName());
    return new FQN(path, caller.isSingleton() && namespace instanceof RObjectClass);
  }

  @Override
  public @NotNull Type getSymbolType() {
    return Type.METHOD;
  }

  /** From `private def`, else from a visibility call naming it, else from the last bare visibility call before it in its body. */
  @Override
  public @NotNull Visibility getVisibility() {
    PsiElement parent = getParent();
    if (parent instanceof RCommandArgumentListImpl && parent.getParent() instanceof RCall call) {
      Visibility visibility = this instanceof RSingletonMethod ? "private_class_method".equals(call.getCommand()) ? Visibility.PRIVATE : null
                                                               : visibility(call.getCommand());
      if (visibility != null) return visibility;
    }
    RContainer namespace = RubyPsiImplUtil.namespace(this);
    PsiElement scope = namespace != null ? namespace : getContainingFile();
    Visibility section = Visibility.PUBLIC;
    for (PsiElement element : PsiTreeUtil.collectElements(scope, e -> e instanceof RCall || e instanceof RIdentifier)) {
      if (RubyPsiImplUtil.namespace(element) != namespace || PsiTreeUtil.getParentOfType(element, RMethod.class) != null
          && !PsiTreeUtil.isAncestor(element, this, true)) {
        continue;
      }
      String name = element instanceof RCall call ? call.getCommand() : ((RIdentifier)element).getName();
      Visibility visibility = this instanceof RSingletonMethod ? "private_class_method".equals(name) ? Visibility.PRIVATE : null
                                                               : visibility(name);
      if (visibility == null) continue;
      List<PsiElement> arguments = element instanceof RCall call ? call.getArguments() : List.of();
      if (arguments.stream().anyMatch(a -> a instanceof RLiteralImpl literal && getName().equals(literal.getValue()))) {
        return visibility;
      }
      if (arguments.isEmpty() && element.getTextRange().getEndOffset() <= getTextRange().getStartOffset()
          && !(this instanceof RSingletonMethod)) {
        section = visibility;
      }
    }
    return section;
  }

  private static @Nullable Visibility visibility(@NotNull String name) {
    return switch (name) {
      case "private" -> Visibility.PRIVATE;
      case "protected" -> Visibility.PROTECTED;
      case "public" -> Visibility.PUBLIC;
      default -> null;
    };
  }

  static boolean isParameterList(@NotNull PsiElement list) {
    return list.getNode().getElementType() == RubyElementTypes.ARGUMENT_LIST;
  }
}
