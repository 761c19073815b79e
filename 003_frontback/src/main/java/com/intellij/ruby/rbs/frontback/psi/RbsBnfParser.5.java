/*
 * Parses part of the RBS signature grammar by recursive descent over an IntelliJ PsiBuilder,
 * covering parameter lists, proc types, class and qualified names, and public, private and prepend
 * members. Each static method matches one rule against the token stream, calls its sub-rules with
 * depth l + 1, and opens and closes a marker section around the tokens it consumes; named sections
 * become PSI elements such as RBS_PROC_TYPE or RBS_QUALIFIED_NAME. An optional rule calls its
 * body, ignores the result and returns true. A choice tries its alternatives in order and stops at
 * the first success. A pinned rule sets p once its leading tokens match and then returns r || p,
 * so a broken tail is reported as an error rather than undone.
 */
package com.intellij.ruby.rbs.frontback.psi;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * The r = r && ... chains, and the assignments whose result is later overwritten, would otherwise
 * set off these two inspections in every method.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class RbsBnfParser implements PsiParser, LightPsiParser {

  // params_0_2_0?
  private static boolean params_0_2(PsiBuilder b, int l) {
    // The depth check comes first in every rule, so a guard failure fails the rule before any
    // token is consumed.
    if (!recursion_guard_(b, l, "params_0_2")) return false;
    // The result is ignored on purpose: when no ", params" pair follows, this optional part still
    // succeeds, and the nested section undoes any comma it took.
    params_0_2_0(b, l + 1);
    return true;
  }

  // ',' optional_positional_params
  private static boolean params_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "params_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KCOMMA);
    r = r && optional_positional_params(b, l + 1);
    // r is passed to exit_section_, so for input ", )" the comma that was consumed before
    // optional_positional_params failed is not kept in this sequence.
    exit_section_(b, m, null, r);
    return r;
  }

  // ','*
  private static boolean params_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "params_0_3")) return false;
    while (true) {
      // The position is taken before each comma so that empty_element_parsed_guard_ can stop the
      // loop if a pass makes no progress; for ",,)" both commas are consumed and the loop stops at
      // ')'.
      int c = current_position_(b);
      if (!consumeToken(b, RBS_KCOMMA)) break;
      if (!empty_element_parsed_guard_(b, "params_0_3", c)) break;
    }
    return true;
  }

  // optional_positional_params ','*
  private static boolean params_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "params_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = optional_positional_params(b, l + 1);
    // The commas after the parameters may be absent, since params_1_1 always returns true.
    r = r && params_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ','*
  private static boolean params_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "params_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!consumeToken(b, RBS_KCOMMA)) break;
      if (!empty_element_parsed_guard_(b, "params_1_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // parse_params?
  static boolean params_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "params_opt")) return false;
    // An empty parameter list is allowed, so a proc type may begin straight with its block or
    // arrow.
    parse_params(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // namespace? capitalized_identifier
  static boolean parse_class_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parse_class_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parse_class_name_0(b, l + 1);
    // The namespace part is optional, so the whole name fails only when capitalized_identifier
    // does not match.
    r = r && capitalized_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // namespace?
  private static boolean parse_class_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parse_class_name_0")) return false;
    namespace(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parse_params_untyped | parse_params_full | self_type_binding
  static boolean parse_params(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parse_params")) return false;
    // Only '[' or '(' can begin any of the three alternatives, so any other token fails here
    // without opening a section.
    if (!nextTokenIs(b, "", RBS_KLBRACKET, RBS_KLPAREN)) return false;
    boolean r;
    // The order matters: parse_params_full pins on '(' and returns true, so if it ran first for
    // "(?)" it would claim the input and report '?' as an error, and the untyped form would never
    // be tried.
    r = parse_params_untyped(b, l + 1);
    if (!r) r = parse_params_full(b, l + 1);
    if (!r) r = self_type_binding(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // '(' params ')' self_type_binding?
  static boolean parse_params_full(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parse_params_full")) return false;
    if (!nextTokenIs(b, RBS_KLPAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, RBS_KLPAREN);
    // The rule is pinned as soon as '(' matches, and from then on it returns true even when the
    // rest is broken.
    p = r;
    r = r && report_error_(b, params(b, l + 1));
    // Because of the p && ... && r form, ')' is still looked for after params fails. For "(a" the
    // missing ')' is reported, self_type_binding is still tried, and the rule returns true through
    // p.
    r = p && report_error_(b, consumeToken(b, RBS_KRPAREN)) && r;
    r = p && parse_params_full_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // self_type_binding?
  private static boolean parse_params_full_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parse_params_full_3")) return false;
    self_type_binding(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' '?' ')' self_type_binding?
  static boolean parse_params_untyped(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parse_params_untyped")) return false;
    if (!nextTokenIs(b, RBS_KLPAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // All three tokens must appear in order, '(' '?' ')'. Only then is p set, so a plain "(a)"
    // leaves this rule unpinned and free for parse_params_full.
    r = consumeTokens(b, 3, RBS_KLPAREN, RBS_KQUESTION, RBS_KRPAREN);
    p = r;
    r = r && parse_params_untyped_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // self_type_binding?
  private static boolean parse_params_untyped_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parse_params_untyped_3")) return false;
    self_type_binding(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // annotations 'prepend' qualified_name_with_args
  public static boolean prepend_member(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepend_member")) return false;
    // The cheap lookahead accepts an annotation prefix or 'prepend' itself, so other tokens fail
    // before any marker is created.
    if (!nextTokenIs(b, "<prepend member>", RBS_ANNOTATION_PREFIX, RBS_KPREPEND)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RBS_PREPEND_MEMBER, "<prepend member>");
    r = annotations(b, l + 1);
    r = r && consumeToken(b, RBS_KPREPEND);
    // The pin falls after the 'prepend' keyword. A missing or bad qualified name is then reported
    // inside an RBS_PREPEND_MEMBER node, and the keyword is not backtracked.
    p = r;
    r = r && qualified_name_with_args(b, l + 1);
    // The hooks are registered before exit_section_ so that they attach leading and trailing
    // comments to the member marker that is closed next.
    register_hook_(b, LEFT_BINDER, STATEMENT_LEADING_COMMENTS_BINDER);
    register_hook_(b, RIGHT_BINDER, STATEMENT_TRAILING_COMMENTS_BINDER);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'private'
  public static boolean private_member(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "private_member")) return false;
    if (!nextTokenIs(b, RBS_KPRIVATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KPRIVATE);
    // Only trailing comments are bound here, unlike prepend_member, which also binds leading ones.
    register_hook_(b, RIGHT_BINDER, STATEMENT_TRAILING_COMMENTS_BINDER);
    exit_section_(b, m, RBS_PRIVATE_MEMBER, r);
    return r;
  }

  /* ********************************************************** */
  // proc_type_full|simple_function_type
  public static boolean proc_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_type")) return false;
    boolean r;
    // The section label "<proc type>" names this rule in error messages, and the node type is
    // RBS_PROC_TYPE.
    Marker m = enter_section_(b, l, _COLLAPSE_, RBS_PROC_TYPE, "<proc type>");
    r = proc_type_full(b, l + 1);
    // simple_function_type is reached only when proc_type_full did not pin, meaning params_opt
    // followed by block did not both match.
    if (!r) r = simple_function_type(b, l + 1);
    // The pinned flag is passed as false, so success here depends on r alone.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // params_opt block '->' simple_type
  static boolean proc_type_full(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_type_full")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = params_opt(b, l + 1);
    r = r && block(b, l + 1);
    // params_opt always returns true, so the pin depends only on block matching.
    p = r;
    r = r && report_error_(b, consumeToken(b, RBS_KARROW));
    // simple_type is still parsed after a missing '->', so in "{ } Integer" the arrow is reported
    // and the return type still becomes part of the tree.
    r = p && simple_type(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // any one of the tokens that may follow a proc type
  static boolean proc_type_postfix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_type_postfix")) return false;
    boolean r;
    // Exactly one token is consumed if it is any of the listed types. Each type appears once, so
    // the order does not change the result, and an unlisted token makes the rule return false
    // without consuming anything.
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KAMP);
    if (!r) r = consumeToken(b, RBS_KRPAREN);
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    if (!r) r = consumeToken(b, RBS_KARROW);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KQUESTION);
    if (!r) r = consumeToken(b, RBS_KRBRACKET);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KDEF);
    if (!r) r = consumeToken(b, RBS_KEND);
    if (!r) r = consumeToken(b, RBS_KEXTEND);
    if (!r) r = consumeToken(b, RBS_KINCLUDE);
    if (!r) r = consumeToken(b, RBS_KINCOMPATIBLE);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KPREPEND);
    if (!r) r = consumeToken(b, RBS_KPRIVATE);
    if (!r) r = consumeToken(b, RBS_KPUBLIC);
    if (!r) r = consumeToken(b, RBS_KPUBLIC_INLINE);
    if (!r) r = consumeToken(b, RBS_KPRIVATE_INLINE);
    if (!r) r = consumeToken(b, RBS_KSELF);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = consumeToken(b, RBS_KLBRACE);
    if (!r) r = consumeToken(b, RBS_KBAR);
    if (!r) r = consumeToken(b, RBS_KRBRACE);
    if (!r) r = consumeToken(b, RBS_LXQUOTE);
    if (!r) r = consumeToken(b, RBS_TCLASSVAR);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TINTERFACEIDENT);
    if (!r) r = consumeToken(b, RBS_TIVAR);
    if (!r) r = consumeToken(b, RBS_TLIDENT);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    if (!r) r = consumeToken(b, RBS_TUNDERSCOREIDENT);
    return r;
  }

  /* ********************************************************** */
  // 'public'
  public static boolean public_member(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "public_member")) return false;
    if (!nextTokenIs(b, RBS_KPUBLIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KPUBLIC);
    register_hook_(b, RIGHT_BINDER, STATEMENT_TRAILING_COMMENTS_BINDER);
    // The token is wrapped in RBS_PUBLIC_MEMBER only when r is true, so a failed match leaves no
    // node behind.
    exit_section_(b, m, RBS_PUBLIC_MEMBER, r);
    return r;
  }

  /* ********************************************************** */
  // namespace? simple_name
  public static boolean qualified_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_name")) return false;
    boolean r;
    // The section wraps the optional namespace and the simple name in one RBS_QUALIFIED_NAME node.
    Marker m = enter_section_(b, l, _NONE_, RBS_QUALIFIED_NAME, "<qualified name>");
    r = qualified_name_0(b, l + 1);
    r = r && simple_name(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // namespace?
  private static boolean qualified_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_name_0")) return false;
    namespace(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '[' qualified_name_args_tail
  static boolean qualified_name_args(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_name_args")) return false;
    if (!nextTokenIs(b, RBS_KLBRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, RBS_KLBRACKET);
    // The pin falls after '[', so unclosed or malformed arguments are reported inside the rule
    // instead of giving up the bracket.
    p = r;
    r = r && qualified_name_args_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // qualified_name_args_content_0 type_list, recovered by recover_qualified_name_args_content
  static boolean
  qualified_name_args_content(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_name_args_content")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // qualified_name_args_content_0 always returns true, so p is always true and this rule never
    // fails, even on empty content.
    r = qualified_name_args_content_0(b, l + 1);
    p = r;
    r = r && type_list(b, l + 1);
    // When type_list fails, recover_qualified_name_args_content is handed to exit_section_ as the
    // recovery predicate for the rest of the argument list.
    exit_section_(b, l, m, r, p, RbsBnfParser::recover_qualified_name_args_content);
    return r || p;
  }

  // always matches without consuming input
  private static boolean qualified_name_args_content_0(PsiBuilder b, int l) {
    // The rule neither calls anything nor consumes input, so it needs no recursion guard.
    return true;
  }

  /* ********************************************************** */
  // !qualified_name_args_postfix_negated_0
  static boolean qualified_name_args_postfix_negated(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_name_args_postfix_negated")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The negation makes this rule succeed exactly when qualified_name_args_postfix_negated_0
    // fails, and the _NOT_ section marks it as a lookahead check.
    r = !qualified_name_args_postfix_negated_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
