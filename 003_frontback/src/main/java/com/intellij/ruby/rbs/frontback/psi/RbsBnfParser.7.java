/*
 * Supplies the RBS parser's error-recovery predicates, each of which answers whether the parser
 * should keep skipping tokens at the current position. Every non-private predicate has the same
 * shape: it passes a recursion guard, opens a section on the builder, negates an inner check and
 * closes the section with that negated result. The inner checks are ordered chains of single-token
 * tests or calls to other rules. So the outer predicate is true while the current token is not a
 * boundary for its context, and false once one is reached. The boundary sets differ for block
 * bodies, class headers, class members, global declarations and interface members.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * Error-recovery predicates that skip tokens until a known member or block boundary is reached.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class RbsBnfParser implements PsiParser, LightPsiParser {

  // Keeps recovery going inside a block body until a block or proc-type postfix, an END keyword or
  // a newline identifier begins; for example, with RBS_KEND current the inner check is true and
  // this returns false.
  static boolean recover_block_body(PsiBuilder builder, int level) {
    // If the recursion guard fails the predicate returns false, which reads the same as having
    // reached a boundary.
    if (!recursion_guard_(builder, level, "recover_block_body")) return false;
    Marker marker_ = enter_section_(builder, level, 16);
    // The inner check runs one level deeper, so its own recursion guard sees the increased depth;
    // if that guard fails the inner check is false and this predicate therefore returns true.
    boolean result = !recover_block_body_0(builder, level + 1);
    exit_section_(builder, level, marker_, result, false, null);
    return result;
  }

  // Unlike the keyword-only checks below, this chain calls other rules that may match more than
  // one token, so it is wrapped in its own section that is closed with the final result.
  private static boolean recover_block_body_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_block_body_0")) return false;
    boolean result = false;
    Marker marker_ = enter_section_(builder);
    // The alternatives are tried in order and the chain stops at the first success, so
    // block_postfix is preferred over proc_type_postfix when both could match.
    result = block_postfix(builder, level + 1);
    if (!result) {
      result = proc_type_postfix(builder, level + 1);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KEND);
    }
    if (!result) {
      // Tried last, only after all three other alternatives have failed.
      result = isNewLineIdentifier(builder, level + 1);
    }
    exit_section_(builder, marker_, null, result);
    return result;
  }

  // Negation of the header boundary test: true while the current token does not start an
  // annotation, a declaration or member keyword, one of the listed identifier tokens, or END.
  static boolean recover_class_decl_header(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_class_decl_header")) return false;
    Marker marker_ = enter_section_(builder, level, 16);
    boolean result = !recover_class_decl_header_0(builder, level + 1);
    exit_section_(builder, level, marker_, result, false, null);
    return result;
  }

  private static boolean recover_class_decl_header_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_class_decl_header_0")) return false;
    boolean result;
    // Each test looks at one token type and the chain stops at the first match, so at most one
    // test can succeed for a given token and the order of the list does not change the outcome.
    result = consumeToken(builder, RBS_ANNOTATION_PREFIX);
    if (!result) {
      result = consumeToken(builder, RBS_KCOLON2);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KALIAS);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRACCESSOR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRREADER);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRWRITER);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KCLASS);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KUSE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KDEF);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KEXTEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINCLUDE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINCOMPATIBLE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINTERFACE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KMODULE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPREPEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPRIVATE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPUBLIC);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPUBLIC_INLINE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPRIVATE_INLINE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KSELF);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KTYPE);
    }

    if (!result) {
      result = consumeToken(builder, RBS_TCLASSVAR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TGLOBALIDENT);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TIVAR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TNAMESPACE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TUIDENT);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TUKEYWORD);
    }
    if (!result) {
      // END is part of this set; the class-members predicate further down stops on END alone.
      result = consumeToken(builder, RBS_KEND);
    }
    return result;
  }

  // Uses the same boundary set as the class header check, so a stray token inside a class body is
  // skipped until the next token that can begin a member, or until END.
  static boolean recover_class_member(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_class_member")) return false;
    Marker marker_ = enter_section_(builder, level, 16);
    boolean result = !recover_class_member_0(builder, level + 1);
    exit_section_(builder, level, marker_, result, false, null);
    return result;
  }

  // The token list is identical to recover_class_decl_header_0, so when one set is edited the
  // other should be checked as well.
  private static boolean recover_class_member_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_class_member_0")) return false;
    boolean result;
    result = consumeToken(builder, RBS_ANNOTATION_PREFIX);
    if (!result) {
      result = consumeToken(builder, RBS_KCOLON2);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KALIAS);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRACCESSOR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRREADER);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRWRITER);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KCLASS);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KUSE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KDEF);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KEXTEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINCLUDE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINCOMPATIBLE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINTERFACE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KMODULE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPREPEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPRIVATE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPUBLIC);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPUBLIC_INLINE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPRIVATE_INLINE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KSELF);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KTYPE);
    }

    if (!result) {
      result = consumeToken(builder, RBS_TCLASSVAR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TGLOBALIDENT);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TIVAR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TNAMESPACE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TUIDENT);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TUKEYWORD);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KEND);
    }
    return result;
  }

  // The narrowest predicate, where everything except RBS_KEND is skippable. Example: with the
  // tokens "def x end" current one after another, the first two give true and only END gives
  // false.
  static boolean recover_class_members(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_class_members")) return false;
    Marker marker_ = enter_section_(builder, level, 16);
    // The single-token test is negated directly here instead of going through a helper method.
    boolean result = !consumeToken(builder, RBS_KEND);
    exit_section_(builder, level, marker_, result, false, null);
    return result;
  }

  // At top level a broken declaration is skipped until the next annotation, keyword or identifier
  // token from the list below.
  static boolean recover_global_decl(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_global_decl")) return false;
    Marker marker_ = enter_section_(builder, level, 16);
    boolean result = !recover_global_decl_0(builder, level + 1);
    exit_section_(builder, level, marker_, result, false, null);
    return result;
  }

  private static boolean recover_global_decl_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_global_decl_0")) return false;
    boolean result;
    result = consumeToken(builder, RBS_ANNOTATION_PREFIX);
    if (!result) {
      result = consumeToken(builder, RBS_KCOLON2);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KALIAS);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRACCESSOR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRREADER);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRWRITER);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KCLASS);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KUSE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KDEF);
    }
    if (!result) {
      // END sits in the middle of this list rather than at the end; because only one single-token
      // test can match, its position has no effect on the result.
      result = consumeToken(builder, RBS_KEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KEXTEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINCLUDE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINCOMPATIBLE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINTERFACE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KMODULE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPREPEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPRIVATE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPUBLIC);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPUBLIC_INLINE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPRIVATE_INLINE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KSELF);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KTYPE);
    }

    if (!result) {
      result = consumeToken(builder, RBS_TCLASSVAR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TGLOBALIDENT);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TIVAR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TNAMESPACE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TUIDENT);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TUKEYWORD);
    }
    // False when the current token is none of the listed ones, which makes the outer predicate
    // keep skipping.
    return result;
  }

  // Per-member counterpart of recover_interface_members, using the boundary set defined just
  // below.
  static boolean recover_interface_member(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_interface_member")) return false;
    Marker marker_ = enter_section_(builder, level, 16);
    boolean result = !recover_interface_member_0(builder, level + 1);
    exit_section_(builder, level, marker_, result, false, null);
    return result;
  }

  // Same set as the global-declaration check except that RBS_TUIDENT is absent, so that token does
  // not stop recovery inside an interface member.
  private static boolean recover_interface_member_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_interface_member_0")) return false;
    boolean result;
    result = consumeToken(builder, RBS_ANNOTATION_PREFIX);
    if (!result) {
      result = consumeToken(builder, RBS_KCOLON2);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KALIAS);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRACCESSOR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRREADER);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KATTRWRITER);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KCLASS);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KUSE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KDEF);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KEXTEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINCLUDE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINCOMPATIBLE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KINTERFACE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KMODULE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPREPEND);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPRIVATE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPUBLIC);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPUBLIC_INLINE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KPRIVATE_INLINE);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KSELF);
    }
    if (!result) {
      result = consumeToken(builder, RBS_KTYPE);
    }

    if (!result) {
      result = consumeToken(builder, RBS_TCLASSVAR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TGLOBALIDENT);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TIVAR);
    }
    if (!result) {
      result = consumeToken(builder, RBS_TNAMESPACE);
    }
    if (!result) {
      // This is the last test; with none of the listed tokens current the method returns false and
      // the outer predicate returns true.
      result = consumeToken(builder, RBS_TUKEYWORD);
    }
    return result;
  }

  // Skips tokens inside a list of interface members for as long as recover_interface_members_0
  // reports no boundary at the current position.
  static boolean recover_interface_members(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_interface_members")) return false;
    Marker marker_ = enter_section_(builder, level, 16);
    // As in the other predicates, the inner call runs one level deeper and its negation becomes
    // the result passed to exit_section_.
    boolean result = !recover_interface_members_0(builder, level + 1);
    exit_section_(builder, level, marker_, result, false, null);
    return result;
  }

}
