// Stand-in for the Ruby plug-in's type inference: the class of a literal (last expression, parameter default), else unknown.
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RLiteralImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiImplUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;

public final class TypeInferenceContext {
  private static final Map<IElementType, String> LITERALS = Map.of(tINTEGER, "Integer", tFLOAT, "Float", tXSTRING, "String",
    tCHAR, "String", tREGEXP, "Regexp", tWORDS, "Array", kNIL, "NilClass", kTRUE, "TrueClass", kFALSE, "FalseClass");

  private TypeInferenceContext() {
  }

  public static @NotNull TypeInferenceContext getInstance(@NotNull Project project) {
    return new TypeInferenceContext();
  }

  /** The type of the method's last expression (after a return), when it is a literal. */
  public @NotNull RType inferControlFlowBasedReturnType(@NotNull RMethod method) {
    List<PsiElement> last = new ArrayList<>();
    boolean ended = false;
    for (PsiElement child : method.getCompoundStatement().getChildren()) {
      IElementType type = PsiUtilCore.getElementType(child);
      if (type == tEOL || type == tSEMICOLON) {
        ended = true;
      }
      else if (RubyPsiImplUtil.isSignificant(child)) {
        if (ended) last.clear();
        ended = false;
        last.add(child);
      }
    }
    if (!last.isEmpty() && PsiUtilCore.getElementType(last.get(0)) == kRETURN) last.remove(0);
    return typeOf(last);
  }

  /**
   * This stub ignores both arguments, and its Result types only a parameter's literal default,
   * whereas the Ruby plug-in infers the types of expressions in general.
   */
  public @NotNull Result getTypeInferenceResult(@NotNull RMethod method, @NotNull PsiElement element) {
    return new Result();
  }

  public static final class Result {
    /** The type of a parameter's default value. */
    public @NotNull RType getType(@NotNull PsiElement element) {
      if (!(element.getParent() instanceof RArgument argument)) return RType.UNKNOWN;
      IElementType separator = argument.getArgumentInfo().getType() == org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo.Type.PREDEFINED
                               ? tASSGN : tLABEL_COLON;
      return typeOf(RubyPsiImplUtil.after(argument, separator));
    }
  }

  static @NotNull RType typeOf(@NotNull List<PsiElement> expression) {
    if (expression.isEmpty()) return RType.UNKNOWN;
    PsiElement first = expression.get(0);
    IElementType firstType = PsiUtilCore.getElementType(first);
    IElementType lastType = PsiUtilCore.getElementType(expression.get(expression.size() - 1));
    if (firstType == tLBRACK && lastType == tRBRACK) return new RType("Array");
    if (firstType == tLBRACE && lastType == tRBRACE) return new RType("Hash");
    if (expression.size() != 1) return RType.UNKNOWN;
    if (first instanceof RLiteralImpl literal) return new RType(literal.isSymbol() ? "Symbol" : "String");
    if (first instanceof RAssignmentExpression assignment) return typeOf(RubyPsiImplUtil.after(assignment, assignmentSign(assignment)));
    if (firstType == org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes.LAMBDA) return new RType("Proc");
    String name = LITERALS.get(firstType);
    return name == null ? RType.UNKNOWN : new RType(name);
  }

  private static IElementType assignmentSign(RAssignmentExpression assignment) {
    for (PsiElement child : assignment.getChildren()) {
      IElementType type = PsiUtilCore.getElementType(child);
      if (type == tASSGN || type == tOP_ASGN) return type;
    }
    return tASSGN;
  }
}
