/*
 * Parses RBS signature text with a recursive-descent parser on top of PsiBuilder. Each static rule
 * takes the builder b and a nesting level l, returns whether it matched, and calls sub-rules with
 * l + 1. Each rule brackets its tokens with enter_section_ and exit_section_, so a match becomes a
 * tree node of the given element type and a failed match is rolled back. Pinned rules (p) commit
 * once their leading part is consumed: later failures are reported as errors, and the rule still
 * returns true. Rules share only the builder's token position and open markers, and every guarded
 * rule fails at once when recursion_guard_ refuses its level.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

public class RbsBnfParser implements PsiParser, LightPsiParser {
  /**
   * Adapts incomplete_interface_identifier to the Parser interface so it can be handed to
   * rbsError, adding one to the level just as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser incomplete_identifier_0_0_parser_ = (b,l)->incomplete_interface_identifier(b, l+1);

  /**
   * Both rbsError wrappers use the same inner parser; they differ only in the message they pass.
   */
  static final GeneratedParserUtilBase.Parser incomplete_interface_name_0_0_parser_ = incomplete_identifier_0_0_parser_;

  /* ********************************************************** */
  // <<parse_class_name>>
  public static boolean class_name(PsiBuilder b, int l) {
    // Fails at once, before any marker is opened, if the guard refuses this depth.
    if (!RbsParserUtil.recursion_guard_(b, l, "class_name")) return false;
    // Matching is delegated to parse_class_name; this method only wraps the result in an
    // RBS_CLASS_NAME node, and "<class name>" is the name used for this frame in error messages.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_CLASS_NAME, "<class name>");
    boolean r = parse_class_name(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' class_name ')'
  static boolean class_name_in_parens(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "class_name_in_parens")) return false;
    // A cheap lookahead: without '(' the rule fails without opening a section.
    if (!RbsParserUtil.nextTokenIs(b, RbsElementTypesGenerated.RBS_KLPAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KLPAREN);
    p = r; // pin = 1
    // After the pin, a missing class name is reported through report_error_, but parsing goes on
    // to look for the closing paren.
    r = r && RbsParserUtil.report_error_(b, class_name(b, l + 1));
    // The paren is consumed before r is tested, so for "( )" the '(' is consumed, class_name fails
    // and is reported, ')' is still eaten, r is false and p is true.
    r = p && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KRPAREN) && r;
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true whenever '(' was consumed, even if the contents were broken.
    return r || p;
  }

  /* ********************************************************** */
  // TCLASSVAR
  static boolean class_variable(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "class_variable")) return false;
    // The frame name makes an "expected" error mention "<class variable>" when the token is
    // absent.
    if (!RbsParserUtil.nextTokenIs(b, "<class variable>", RbsElementTypesGenerated.RBS_TCLASSVAR)) return false;
    boolean r;
    // A null element type means this section creates no node of its own; it only supplies the
    // frame name.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, null, "<class variable>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TCLASSVAR);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (KCOLON module_self_type (KCOMMA module_self_type)*)?
  static boolean colon_module_self_types(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "colon_module_self_types")) return false;
    // The whole group is optional: its result is ignored, and the rule succeeds even when no colon
    // follows.
    colon_module_self_types_0(b, l + 1);
    return true;
  }

  // KCOLON module_self_type (KCOMMA module_self_type)*
  private static boolean colon_module_self_types_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "colon_module_self_types_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON);
    p = r; // pin = 1
    // Pinned on the colon, so ": " with no self type still commits and reports the missing type
    // instead of backtracking.
    r = r && RbsParserUtil.report_error_(b, module_self_type(b, l + 1));
    // The comma list is attempted even when the first self type failed, so later entries are still
    // parsed.
    r = p && colon_module_self_types_0_2(b, l + 1) && r;
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KCOMMA module_self_type)*
  private static boolean colon_module_self_types_0_2(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "colon_module_self_types_0_2")) return false;
    int c;
    do {
      // Records the position before each iteration so the guard can compare against it.
      c = RbsParserUtil.current_position_(b);
    } while (colon_module_self_types_0_2_0(b, l + 1)
          && RbsParserUtil.empty_element_parsed_guard_(b, "colon_module_self_types_0_2", c));
    return true;
  }

  // KCOMMA module_self_type
  private static boolean colon_module_self_types_0_2_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "colon_module_self_types_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOMMA);
    p = r; // pin = 1
    // The comma pins each element, so in "A, " the dangling comma still counts as a consumed
    // iteration; the next pass finds no comma and the loop ends.
    r = r && module_self_type(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (class_name KCOLON type) | (namespace? TUKEYWORD type)
  public static boolean const_decl(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "const_decl")) return false;
    // Two alternatives are tried in order. Each has its own unpinned section, so a partial first
    // attempt is rolled back before the second one starts from the same token.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_CONST_DECL, "<const decl>");
    boolean r;
    r = const_decl_0(b, l + 1);
    // Reached only when class_name ':' type did not fully match, for example when no colon follows
    // the name.
    if (!r) r = const_decl_1(b, l + 1);
    // The comment binders are registered before exit_section_ so that they apply to the
    // RBS_CONST_DECL node this section completes.
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // class_name KCOLON type
  private static boolean const_decl_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "const_decl_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = class_name(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON);
    // Every caller in this parser passes -1 as the extra argument to type.
    r = r && type(b, l + 1, -1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // namespace? TUKEYWORD type
  private static boolean const_decl_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "const_decl_1")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = const_decl_1_0(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TUKEYWORD);
    r = r && type(b, l + 1, -1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // namespace?
  private static boolean const_decl_1_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "const_decl_1_0")) return false;
    namespace(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // class_member*
  public static boolean declaration_members(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "declaration_members")) return false;
    // Always produces an RBS_DECLARATION_MEMBERS node, an empty one when there are no members, and
    // always returns true.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_DECLARATION_MEMBERS, "<declaration members>");
    int c;
    do {
      // Position snapshot for the empty-progress guard, as in the comma loop above.
      c = RbsParserUtil.current_position_(b);
    } while (class_member(b, l + 1)
          && RbsParserUtil.empty_element_parsed_guard_(b, "declaration_members", c));
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.TRAILING_COMMENTS_BINDER);
    // recover_class_members is the recovery predicate for this section; it decides how far
    // unmatched tokens are swallowed as an error before the members node closes.
    RbsParserUtil.exit_section_(b, l, m, true, false, RbsBnfParser::recover_class_members);
    return true;
  }

  /* ********************************************************** */
  // method_name KCOLON
  static boolean def_name(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "def_name")) return false;
    // method_name may begin with either of these two tokens; the empty frame name adds no label to
    // errors.
    if (!RbsParserUtil.nextTokenIs(b, "", RbsElementTypesGenerated.RBS_LXQUOTE, RbsElementTypesGenerated.RBS_TMETHOD_NAME)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = method_name(b, l + 1);
    // The pin is on the name: once it is read, a missing ':' is reported instead of backtracking.
    p = r; // pin = 1
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KEQ type
  public static boolean default_type(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "default_type")) return false;
    // Pinned on '=', so "=" with no type still yields an RBS_DEFAULT_TYPE node carrying an error.
    if (!RbsParserUtil.nextTokenIs(b, RbsElementTypesGenerated.RBS_KEQ)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_DEFAULT_TYPE, null);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEQ);
    p = r; // pin = 1
    r = r && type(b, l + 1, -1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // annotations KEXTEND qualified_name_with_args
  public static boolean extend_member(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "extend_member")) return false;
    // The member may begin with an annotation prefix or directly with the keyword; any other token
    // fails before a marker is opened.
    if (!RbsParserUtil.nextTokenIs(b, "<extend member>", RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX, RbsElementTypesGenerated.RBS_KEXTEND)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_EXTEND_MEMBER, "<extend member>");
    r = annotations(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEXTEND);
    // The pin is placed after both annotations and the keyword. Annotations followed by some other
    // keyword therefore roll back, leaving that keyword to another member rule.
    p = r; // pin = 2
    // With the pin set, a missing or broken name after the keyword is reported, and the rule still
    // returns true.
    r = r && qualified_name_with_args(b, l + 1);
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // top_level_members
  static boolean file(PsiBuilder b, int l) {
    // The root rule has no guard or section of its own and simply passes parsing on to
    // top_level_members.
    return top_level_members(b, l + 1);
  }

  /* ********************************************************** */
  // KLT type
  public static boolean generics_bound(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "generics_bound")) return false;
    // Lookahead for '<' so the rule fails cheaply when there is no bound.
    if (!RbsParserUtil.nextTokenIs(b, RbsElementTypesGenerated.RBS_KLT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_GENERICS_BOUND, null);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KLT);
    // Once '<' is read, a missing type is reported under an RBS_GENERICS_BOUND node instead of
    // backtracking.
    p = r; // pin = 1
    r = r && type(b, l + 1, -1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TGLOBALIDENT global_decl_body
  public static boolean global_decl(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "global_decl")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<global declaration>", RbsElementTypesGenerated.RBS_TGLOBALIDENT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_GLOBAL_DECL, "<global declaration>");
    // The global identifier is the pin: after it, the declaration is committed.
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TGLOBALIDENT);
    p = r; // pin = 1
    // The body rule runs its own recovery. In "$x Integer" the colon is missing, so the body fails
    // and is recovered there, and global_decl still returns true because it was pinned.
    r = r && global_decl_body(b, l + 1);
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KCOLON type
  static boolean global_decl_body(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "global_decl_body")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    // Neither ':' nor the type is pinned, so on failure the body relies entirely on the recovery
    // predicate passed to exit_section_.
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON);
    r = r && type(b, l + 1, -1);
    // recover_global_decl decides which tokens are skipped as an error when the body does not
    // match.
    RbsParserUtil.exit_section_(b, l, m, r, false, RbsBnfParser::recover_global_decl);
    return r;
  }

  /* ********************************************************** */
  // KCLASS | KVOID | KNIL | KTRUE | KFALSE | KUNTYPED | KTODO
  //                | KTOP | KBOT | KINSTANCE | KBOOL | KSINGLETON | KTYPE | KMODULE | KPRIVATE | KPUBLIC | KPUBLIC_INLINE
  //                | KPRIVATE_INLINE
  //                | KEND | KINCLUDE | KEXTEND | KPREPEND | KATTRREADER | KATTRACCESSOR | KATTRWRITER
  //                | KDEF | KSELF
  //                | KINCOMPATIBLE | KUNCHECKED
  //                | KINTERFACE | KALIAS
  //                | KOUT | KIN
  public static boolean identifier_keywords(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "identifier_keywords")) return false;
    boolean r;
    // Accepts exactly one token from this fixed keyword set as an RBS_IDENTIFIER_KEYWORDS node.
    // Every alternative is a distinct token type and consumes a single token, so the order of the
    // checks does not change the result.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_IDENTIFIER_KEYWORDS, "<identifier keywords>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCLASS);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KVOID);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KNIL);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KTRUE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KFALSE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KUNTYPED);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KTODO);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KTOP);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KBOT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINSTANCE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KBOOL);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KSINGLETON);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KTYPE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KMODULE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPUBLIC_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPRIVATE_INLINE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCLUDE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEXTEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KPREPEND);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRREADER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRACCESSOR);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRWRITER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KDEF);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KSELF);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCOMPATIBLE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KUNCHECKED);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINTERFACE);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KALIAS);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KOUT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KIN);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // annotations KINCLUDE qualified_name_with_args
  public static boolean include_member(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "include_member")) return false;
    // Same shape as extend_member, with KINCLUDE in place of KEXTEND.
    if (!RbsParserUtil.nextTokenIs(b, "<include member>", RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX, RbsElementTypesGenerated.RBS_KINCLUDE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_INCLUDE_MEMBER, "<include member>");
    r = annotations(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCLUDE);
    // Pin 2 commits only after both the annotations and the keyword have been matched.
    p = r; // pin = 2
    r = r && qualified_name_with_args(b, l + 1);
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<rbsError incomplete_interface_identifier "Interface identifier expected">>
  static boolean incomplete_identifier(PsiBuilder b, int l) {
    // The message and the shared parser constant are passed to rbsError; how the error is placed
    // is decided there.
    return RbsParserUtil.rbsError(b, l + 1, incomplete_identifier_0_0_parser_, "Interface identifier expected");
  }

  /* ********************************************************** */
  // (capitalized_identifier | TUKEYWORD | <empty>) (interface_identifier | underscore_identifier)?
  static boolean incomplete_interface_identifier(PsiBuilder b, int l) {
    // The first group has an empty alternative and the second is optional, so once past the guard
    // the rule always succeeds, possibly consuming nothing. On an empty token stream it returns
    // true with the position unchanged.
    if (!RbsParserUtil.recursion_guard_(b, l, "incomplete_interface_identifier")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = incomplete_interface_identifier_0(b, l + 1);
    // The optional tail can follow a capitalized identifier, a TUKEYWORD, or nothing at all.
    r = r && incomplete_interface_identifier_1(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // capitalized_identifier | TUKEYWORD | <empty>
  private static boolean incomplete_interface_identifier_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "incomplete_interface_identifier_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    // Alternatives are tried in order; the first that matches decides which prefix was taken.
    r = capitalized_identifier(b, l + 1);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TUKEYWORD);
    // Reached only when neither a capitalized identifier nor TUKEYWORD is present.
    if (!r) r = incomplete_interface_identifier_0_2(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // empty alternative, always matches
  private static boolean incomplete_interface_identifier_0_2(PsiBuilder b, int l) {
    // Consumes nothing and always returns true, which makes the whole first group optional.
    return true;
  }

  // (interface_identifier | underscore_identifier)?
  private static boolean incomplete_interface_identifier_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "incomplete_interface_identifier_1")) return false;
    // The result is ignored, so an absent interface or underscore identifier never fails the rule.
    incomplete_interface_identifier_1_0(b, l + 1);
    return true;
  }

  // interface_identifier | underscore_identifier
  private static boolean incomplete_interface_identifier_1_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "incomplete_interface_identifier_1_0")) return false;
    boolean r;
    // No marker is opened here because each alternative is a single call that undoes its own work
    // on failure.
    r = interface_identifier(b, l + 1);
    if (!r) r = underscore_identifier(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <<rbsError incomplete_interface_identifier "Namespace or interface identifier expected">>
  static boolean incomplete_interface_name(PsiBuilder b, int l) {
    // The same inner parser as incomplete_identifier, reported with a message that also accepts a
    // namespace.
    return RbsParserUtil.rbsError(b, l + 1, incomplete_interface_name_0_0_parser_, "Namespace or interface identifier expected");
  }

  /* ********************************************************** */
  // TIVAR
  static boolean instance_variable(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "instance_variable")) return false;
    // Lookahead on TIVAR; the frame name labels the error when the token is absent.
    if (!RbsParserUtil.nextTokenIs(b, "<instance variable>", RbsElementTypesGenerated.RBS_TIVAR)) return false;
    boolean r;
    // As with class variables, the null type means no node is created; the token stays a direct
    // child of the caller's node.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, null, "<instance variable>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TIVAR);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
