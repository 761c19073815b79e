/*
 * Error-recovery predicates for an RBS grammar parser built on the IntelliJ PsiBuilder. Each
 * package-level recover_* rule answers whether the token at the builder's position may still be
 * skipped by an error-recovering rule. Each wrapper opens a section with flag 16, calls a private
 * _0 helper, and returns the inverted result. The helper tries a fixed list of stop tokens, and in
 * places a newline-identifier check or another rule. Every method passes the nesting level l to
 * RbsParserUtil.recursion_guard_ and hands l + 1 to anything it calls. No state is kept between
 * calls; position and marker state live in the PsiBuilder.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

/**
 * All shown members are static and receive the builder and depth as arguments, so they keep no
 * per-instance state.
 */
public class RbsBnfParser implements PsiParser, LightPsiParser {

  /**
   * Ordered check of the stop set for interface members: it returns true as soon as one
   * consumeToken matches the current token, and tries isNewLineIdentifier only after every token
   * kind fails. Each consumeToken compares only the single current token, so the order of the
   * token checks does not change which one matches. Only the final custom check depends on the
   * earlier ones failing.
   */
  private static boolean recover_interface_members_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_interface_members_0")) return false;
    boolean r;
    // Unlike most of the other _0 helpers, this one opens its own section, and exit_section_ below
    // settles it from the combined result r.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON2);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRACCESSOR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRREADER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRWRITER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCLASS);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KUSE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEXTEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINTERFACE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KMODULE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPREPEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KSELF);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KTYPE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TCLASSVAR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TGLOBALIDENT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TIVAR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TNAMESPACE);
    // Gets l + 1 because it runs one level below this rule; it is reached only when none of the
    // listed keywords or variable tokens is current.
    if (!r) r = RbsParserUtil.isNewLineIdentifier(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Negative lookahead (section flag 16): succeeds while the stop tokens are not ahead
  static boolean recover_method_member_body(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_method_member_body")) return false;
    // Flag 16 opens the section as lookahead, so exit_section_ can treat the probe below as a
    // check rather than as consumed input.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 16);
    // Example: if the current token is RBS_KEND, the helper matches it and returns true, so this
    // returns false and recovery stops before it. For a token matching none of the alternatives
    // the helper returns false, this returns true, and recovery may skip that token.
    boolean r = !recover_method_member_body_0(b, l + 1);
    // No element type is passed (null), so the check never produces a PSI node of its own.
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean recover_method_member_body_0(PsiBuilder b, int l) {
    // When the guard refuses depth l this returns false, and the negating caller turns that into
    // true, so at excessive depth recovery keeps skipping tokens.
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_method_member_body_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    // method_member_postfix is a full rule tried before the single tokens, so any input it accepts
    // counts as a stop point for method member recovery.
    r = method_member_postfix(b, l + 1);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEND);
    // Tried last, after both the postfix rule and RBS_KEND have failed.
    if (!r) r = RbsParserUtil.isNewLineIdentifier(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Recovery for a single module type parameter; it has the same negation shape as
   * recover_method_member_body but uses a larger stop set.
   */
  static boolean recover_module_type_param(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_module_type_param")) return false;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 16);
    boolean r = !recover_module_type_param_0(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * No section is opened here: each alternative is a single consumeToken, and the caller's flag-16
   * section governs what happens to a matched token.
   */
  private static boolean recover_module_type_param_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_module_type_param_0")) return false;
    boolean r;
    // RBS_KCOMMA and RBS_KRBRACKET are stops only at this level, since
    // recover_module_type_params_body_0 omits them. Recovery inside one parameter therefore halts
    // at the separator or the closing bracket, and the parameter list can continue.
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOMMA);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KRBRACKET);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON2);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KLT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEQ);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KALIAS);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRACCESSOR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRREADER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRWRITER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCLASS);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KDEF);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEXTEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCLUDE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCOMPATIBLE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINTERFACE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KMODULE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPREPEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KSELF);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KTYPE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KUSE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TCLASSVAR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TGLOBALIDENT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TIVAR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TNAMESPACE);
    // RBS_TUIDENT is a stop here but not in recover_module_type_params_body_0, so recovery for one
    // parameter also halts before it.
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TUIDENT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TUKEYWORD);
    return r;
  }

  /**
   * Recovery for the whole parameter list body. Commas and RBS_KRBRACKET are not stops here, so
   * recovery at this level runs past them until it reaches an annotation prefix, a colon form,
   * RBS_KLT, RBS_KEQ, a member or declaration keyword, or one of the listed variable or namespace
   * tokens.
   */
  static boolean recover_module_type_params_body(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_module_type_params_body")) return false;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 16);
    boolean r = !recover_module_type_params_body_0(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Same list as recover_module_type_param_0 minus RBS_KCOMMA, RBS_KRBRACKET and RBS_TUIDENT; when
   * adding a keyword, keep the two lists in step.
   */
  private static boolean recover_module_type_params_body_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_module_type_params_body_0")) return false;
    boolean r;
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON2);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KLT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEQ);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KALIAS);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRACCESSOR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRREADER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRWRITER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCLASS);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KDEF);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEXTEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCLUDE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCOMPATIBLE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINTERFACE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KMODULE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPREPEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KSELF);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KTYPE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KUSE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TCLASSVAR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TGLOBALIDENT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TIVAR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TNAMESPACE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TUKEYWORD);
    return r;
  }

  /**
   * Recovery inside the argument list of a qualified name; same flag-16 negation as the other
   * wrappers.
   */
  static boolean recover_qualified_name_args_content(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_qualified_name_args_content")) return false;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 16);
    boolean r = !recover_qualified_name_args_content_0(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Stops at RBS_KRBRACKET, member and declaration keywords, RBS_LXQUOTE, RBS_TINTERFACEIDENT and
   * the variable tokens. RBS_KCOMMA, RBS_KSELF, RBS_TNAMESPACE and RBS_TUKEYWORD are absent, so
   * recovery passes over them while inside the arguments.
   */
  private static boolean recover_qualified_name_args_content_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_qualified_name_args_content_0")) return false;
    boolean r;
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KRBRACKET);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KALIAS);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRACCESSOR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRREADER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRWRITER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCLASS);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KUSE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KDEF);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEXTEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCLUDE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCOMPATIBLE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINTERFACE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KMODULE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPREPEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KTYPE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_LXQUOTE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TCLASSVAR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TGLOBALIDENT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TINTERFACEIDENT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TIVAR);
    return r;
  }

  /**
   * Recovery for a record body: it succeeds while recover_record_body_0 fails at the current
   * token, with the same flag-16 section and depth handling as the other wrappers.
   */
  static boolean recover_record_body(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_record_body")) return false;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 16);
    boolean r = !recover_record_body_0(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
