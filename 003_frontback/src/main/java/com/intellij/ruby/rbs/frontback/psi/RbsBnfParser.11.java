/*
 * Parses RBS signature syntax by recursive descent over a PsiBuilder token stream. Each static
 * method matches the grammar rule written in the comment above it and returns whether it matched.
 * Every method first checks the nesting level l with recursion_guard_, then opens a marker
 * section, tries its parts in sequence or as alternatives, and closes the section. Closing either
 * keeps the consumed tokens, as a node of the given element type or with none, or rolls them back.
 * Pinned rules commit once their first part matches, so later failures become error markers
 * instead of backtracking. Methods with numeric suffixes hold the inner groups, optional parts and
 * repetitions of the rule they are named after.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * The rule methods share no state except the PsiBuilder b passed through every call. Each nested
 * call passes l + 1, so recursion_guard_ can stop parsing that nests too deeply.
 */
public class RbsBnfParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // keyword_name type var_name_opt
  public static boolean required_keyword(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "required_keyword")) return false;
    boolean r;
    // The section carries RBS_REQUIRED_KEYWORD and the text "<required keyword>", which error
    // messages use when this rule is expected. With no pin, a failure after keyword_name rolls
    // everything back to the start.
    Marker m = enter_section_(b, l, _NONE_, RBS_REQUIRED_KEYWORD, "<required keyword>");
    r = keyword_name(b, l + 1);
    // Passing -1 as the priority puts no lower limit on the operators the type rule may take in.
    r = r && type(b, l + 1, -1);
    r = r && var_name_opt(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // type var_name_opt
  public static boolean required_positional(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "required_positional")) return false;
    boolean r;
    // A match yields one RBS_REQUIRED_POSITIONAL node covering the type and whatever var_name_opt
    // accepted after it.
    Marker m = enter_section_(b, l, _NONE_, RBS_REQUIRED_POSITIONAL, "<required positional>");
    r = type(b, l + 1, -1);
    r = r && var_name_opt(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // KSTAR2 type var_name_opt
  public static boolean rest_keyword(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rest_keyword")) return false;
    // The look-ahead fails without opening a marker when the token is not KSTAR2, so callers that
    // probe this rule cheaply move on.
    if (!nextTokenIs(b, RBS_KSTAR2)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KSTAR2);
    r = r && type(b, l + 1, -1);
    r = r && var_name_opt(b, l + 1);
    // The element type is given only at exit. On failure the marker is rolled back, so a lone
    // KSTAR2 with no type leaves no node and consumes nothing.
    exit_section_(b, m, RBS_REST_KEYWORD, r);
    return r;
  }

  /* ********************************************************** */
  // KSTAR type var_name_opt
  public static boolean rest_positional(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rest_positional")) return false;
    // Same shape as rest_keyword, but led by the single KSTAR token and producing
    // RBS_REST_POSITIONAL.
    if (!nextTokenIs(b, RBS_KSTAR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KSTAR);
    r = r && type(b, l + 1, -1);
    r = r && var_name_opt(b, l + 1);
    exit_section_(b, m, RBS_REST_POSITIONAL, r);
    return r;
  }

  /* ********************************************************** */
  // rest_positional (KCOMMA rest_positional)* (KCOMMA trailing_positional_params)?
  //                       | trailing_positional_params
  static boolean rest_positional_param(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rest_positional_param")) return false;
    boolean r;
    // The splat-led branch is tried first. If it fails, the whole attempt is rolled back and
    // trailing_positional_params starts again from the same token.
    Marker m = enter_section_(b);
    r = rest_positional_param_0(b, l + 1);
    if (!r) r = trailing_positional_params(b, l + 1);
    // A null element type means this rule makes no node of its own, so its children attach
    // directly to the enclosing node.
    exit_section_(b, m, null, r);
    return r;
  }

  // rest_positional (KCOMMA rest_positional)* (KCOMMA trailing_positional_params)?
  private static boolean rest_positional_param_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rest_positional_param_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rest_positional(b, l + 1);
    // Worked case for `*String, Integer`: rest_positional takes `*String`. The repetition then
    // consumes the comma, fails on Integer (no KSTAR) and rolls back. The optional group finally
    // matches `, Integer` as trailing parameters.
    r = r && rest_positional_param_0_1(b, l + 1);
    r = r && rest_positional_param_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KCOMMA rest_positional)*
  private static boolean rest_positional_param_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rest_positional_param_0_1")) return false;
    // c remembers the position before each pass of the loop.
    int c = current_position_(b);
    do {
      if (!rest_positional_param_0_1_0(b, l + 1)) break;
      // The loop ends if a pass reported success without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "rest_positional_param_0_1", c)) break;
      c = current_position_(b);
    } while (true);
    // Zero repetitions count as success, so past the recursion guard this always returns true.
    return true;
  }

  // KCOMMA rest_positional
  private static boolean rest_positional_param_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rest_positional_param_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KCOMMA);
    r = r && rest_positional(b, l + 1);
    // If KCOMMA matched but rest_positional did not, the comma is rolled back here, leaving it for
    // the optional trailing group.
    exit_section_(b, m, null, r);
    return r;
  }

  // (KCOMMA trailing_positional_params)?
  private static boolean rest_positional_param_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rest_positional_param_0_2")) return false;
    // The result is discarded because an absent group is not an error.
    rest_positional_param_0_2_0(b, l + 1);
    return true;
  }

  // KCOMMA trailing_positional_params
  private static boolean rest_positional_param_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rest_positional_param_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KCOMMA);
    r = r && trailing_positional_params(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KLBRACKET self_type_binding_body KRBRACKET
  public static boolean self_type_binding(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "self_type_binding")) return false;
    if (!nextTokenIs(b, RBS_KLBRACKET)) return false;
    boolean r, p;
    // The element type is set at entry so that a pinned partial match still produces an
    // RBS_SELF_TYPE_BINDING node.
    Marker m = enter_section_(b, l, _NONE_, RBS_SELF_TYPE_BINDING, null);
    r = consumeToken(b, RBS_KLBRACKET);
    // Once KLBRACKET is consumed, the rule is committed. Returning r || p reports success to the
    // caller even when the body or the bracket is missing.
    p = r; // pin = 1
    // report_error_ records an error for a failed body but passes its result on, so the closing
    // bracket is still sought.
    r = r && report_error_(b, self_type_binding_body(b, l + 1));
    // p is tested first, so KRBRACKET is attempted even after a body error; r then carries that
    // earlier failure into the section result.
    r = p && consumeToken(b, RBS_KRBRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KSELF KCOLON type
  static boolean self_type_binding_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "self_type_binding_body")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, consuming KSELF commits the rule, so a missing KCOLON is reported as an error
    // instead of failing quietly.
    r = consumeTokens(b, 1, RBS_KSELF, RBS_KCOLON);
    p = r; // pin = 1
    r = r && type(b, l + 1, -1);
    // On exit, recover_self_type_binding_body decides which following tokens are swallowed into an
    // error element before control returns to self_type_binding.
    exit_section_(b, l, m, r, p, RbsBnfParser::recover_self_type_binding_body);
    return r || p;
  }

  /* ********************************************************** */
  // type_decl | const_decl | global_decl | interface_decl | module_alias | module_decl | class_alias | class_decl
  static boolean signature(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signature")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in the written order and the first match wins. So module_alias is
    // checked before module_decl, and class_alias before class_decl.
    r = type_decl(b, l + 1);
    if (!r) r = const_decl(b, l + 1);
    if (!r) r = global_decl(b, l + 1);
    if (!r) r = interface_decl(b, l + 1);
    if (!r) r = module_alias(b, l + 1);
    if (!r) r = module_decl(b, l + 1);
    if (!r) r = class_alias(b, l + 1);
    if (!r) r = class_decl(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple_function_params_long | KARROW
  static boolean simple_function_params(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_function_params")) return false;
    boolean r;
    // A bare KARROW is accepted only when the long form fails.
    r = simple_function_params_long(b, l + 1);
    if (!r) r = consumeToken(b, RBS_KARROW);
    return r;
  }

  /* ********************************************************** */
  // parse_params KARROW
  static boolean simple_function_params_long(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_function_params_long")) return false;
    // The long form can start only with KLBRACKET or KLPAREN; any other token falls through to the
    // bare KARROW branch without a marker.
    if (!nextTokenIs(b, "", RBS_KLBRACKET, RBS_KLPAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parse_params(b, l + 1);
    // Once parse_params succeeds, a missing KARROW is reported but the rule still succeeds, so
    // simple_function_params never goes on to try KARROW.
    p = r; // pin = parse_params
    r = r && consumeToken(b, RBS_KARROW);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_function_params simple_type
  public static boolean simple_function_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_function_type")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RBS_SIMPLE_FUNCTION_TYPE, "<simple function type>");
    r = simple_function_params(b, l + 1);
    // Pinned after the parameters: input whose parameters were accepted but which lacks
    // simple_type still yields an RBS_SIMPLE_FUNCTION_TYPE node, with the error where simple_type
    // was expected.
    p = r; // pin = 1
    r = r && simple_type(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // capitalized_identifier | lowercased_identifier | interface_identifier
  static boolean simple_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_name")) return false;
    boolean r;
    // No section is opened here, and the first identifier rule that matches is used.
    r = capitalized_identifier(b, l + 1);
    if (!r) r = lowercased_identifier(b, l + 1);
    if (!r) r = interface_identifier(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // KSINGLETON class_name_in_parens
  static boolean singleton_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "singleton_type")) return false;
    if (!nextTokenIs(b, RBS_KSINGLETON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, RBS_KSINGLETON);
    // KSINGLETON alone commits the rule, so a bad class_name_in_parens becomes an error inside
    // this section rather than a cue to try another alternative.
    p = r; // pin = 1
    r = r && class_name_in_parens(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KBAR !KDOT3
  static boolean smart_bar(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "smart_bar")) return false;
    if (!nextTokenIs(b, RBS_KBAR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KBAR);
    // Together these match a KBAR only when the token after it is not KDOT3.
    r = r && smart_bar_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !KDOT3
  private static boolean smart_bar_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "smart_bar_1")) return false;
    boolean r;
    // A _NOT_ section is a negative look-ahead: any consumed KDOT3 is rolled back, so smart_bar
    // consumes exactly the bar.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, RBS_KDOT3);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (LSQUOTE TSTRING? RSQUOTE) | (LDQUOTE TSTRING? RDQUOTE)
  static boolean string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string")) return false;
    // Either opening quote kind starts a string. TSTRING is optional, so a pair of quotes with
    // nothing between them also matches.
    if (!nextTokenIs(b, "", RBS_LDQUOTE, RBS_LSQUOTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_0(b, l + 1);
    // The double-quote branch runs only after the single-quote branch has failed and rolled back.
    if (!r) r = string_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LSQUOTE TSTRING? RSQUOTE
  private static boolean string_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_LSQUOTE);
    r = r && string_0_1(b, l + 1);
    // The closing quote must match the opening one. For example, LSQUOTE TSTRING RDQUOTE fails
    // here at the close, then fails string_1 at the open.
    r = r && consumeToken(b, RBS_RSQUOTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSTRING?
  private static boolean string_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_0_1")) return false;
    consumeToken(b, RBS_TSTRING);
    return true;
  }

  // LDQUOTE TSTRING? RDQUOTE
  private static boolean string_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_LDQUOTE);
    r = r && string_1_1(b, l + 1);
    r = r && consumeToken(b, RBS_RDQUOTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSTRING?
  private static boolean string_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_1_1")) return false;
    consumeToken(b, RBS_TSTRING);
    return true;
  }

  /* ********************************************************** */
  // KLT class_name qualified_name_args?
  public static boolean super_class(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "super_class")) return false;
    if (!nextTokenIs(b, RBS_KLT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RBS_SUPER_CLASS, null);
    r = consumeToken(b, RBS_KLT);
    p = r; // pin = 1
    r = r && report_error_(b, class_name(b, l + 1));
    // super_class_2 always returns true, so here r only carries whether class_name succeeded. The
    // optional arguments are still parsed after a class_name error because the rule is pinned.
    r = p && super_class_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // qualified_name_args?
  private static boolean super_class_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "super_class_2")) return false;
    qualified_name_args(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TSYMBOL | (KCOLON LSQUOTE TSTRING? RSQUOTE) | (KCOLON LDQUOTE TSTRING? RDQUOTE)
  static boolean symbol(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "symbol")) return false;
    if (!nextTokenIs(b, "", RBS_KCOLON, RBS_TSYMBOL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A ready TSYMBOL is tried first; otherwise a KCOLON followed by a quoted string forms the
    // symbol.
    r = consumeToken(b, RBS_TSYMBOL);
    if (!r) r = symbol_1(b, l + 1);
    if (!r) r = symbol_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KCOLON LSQUOTE TSTRING? RSQUOTE
  private static boolean symbol_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "symbol_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no commitment: if LSQUOTE is absent, the KCOLON is rolled back and symbol_2
    // retries from the colon.
    r = consumeTokens(b, 0, RBS_KCOLON, RBS_LSQUOTE);
    r = r && symbol_1_2(b, l + 1);
    r = r && consumeToken(b, RBS_RSQUOTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSTRING?
  private static boolean symbol_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "symbol_1_2")) return false;
    consumeToken(b, RBS_TSTRING);
    return true;
  }

  // KCOLON LDQUOTE TSTRING? RDQUOTE
  private static boolean symbol_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "symbol_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, RBS_KCOLON, RBS_LDQUOTE);
    r = r && symbol_2_2(b, l + 1);
    r = r && consumeToken(b, RBS_RDQUOTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSTRING?
  private static boolean symbol_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "symbol_2_2")) return false;
    consumeToken(b, RBS_TSTRING);
    return true;
  }

  /* ********************************************************** */
  // use_directive | signature
  static boolean top_level_member(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_level_member")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = use_directive(b, l + 1);
    if (!r) r = signature(b, l + 1);
    // On exit, recover_top_level_member decides which tokens after this point are swallowed into
    // an error element, so bad input between members does not stall the file.
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_top_level_member);
    return r;
  }

  /* ********************************************************** */
  // top_level_member*
  static boolean top_level_members(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_level_members")) return false;
    int c = current_position_(b);
    do {
      if (!top_level_member(b, l + 1)) break;
      // The loop also stops when a member reported success without moving the position, to avoid
      // looping forever.
      if (!empty_element_parsed_guard_(b, "top_level_members", c)) break;
      c = current_position_(b);
    } while (true);
    // Zero members also count as success.
    return true;
  }

  /* ********************************************************** */
  // required_positional (KCOMMA required_positional)* (KCOMMA keyword_params)?
  //                         | keyword_params
  static boolean trailing_positional_params(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trailing_positional_params")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trailing_positional_params_0(b, l + 1);
    // keyword_params is tried only after the positional branch has failed and rolled back to the
    // same starting token.
    if (!r) r = keyword_params(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // required_positional (KCOMMA required_positional)* (KCOMMA keyword_params)?
  private static boolean trailing_positional_params_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trailing_positional_params_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = required_positional(b, l + 1);
    // Positional parameters come first, then optional comma-led keyword_params. The repetition's
    // comma rollback leaves `, keyword...` for the group that follows.
    r = r && trailing_positional_params_0_1(b, l + 1);
    r = r && trailing_positional_params_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KCOMMA required_positional)*
  private static boolean trailing_positional_params_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trailing_positional_params_0_1")) return false;
    int c = current_position_(b);
    do {
      if (!trailing_positional_params_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "trailing_positional_params_0_1", c)) break;
      c = current_position_(b);
    } while (true);
    return true;
  }

  // KCOMMA required_positional
  private static boolean trailing_positional_params_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trailing_positional_params_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KCOMMA);
    // If the comma matched but no required_positional followed, this section rolls the comma back
    // for trailing_positional_params_0_2.
    r = r && required_positional(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KCOMMA keyword_params)?
  private static boolean trailing_positional_params_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trailing_positional_params_0_2")) return false;
    // The result is ignored because a missing keyword group is not an error.
    trailing_positional_params_0_2_0(b, l + 1);
    return true;
  }

  // KCOMMA keyword_params
  private static boolean trailing_positional_params_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trailing_positional_params_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KCOMMA);
    r = r && keyword_params(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_alias_name_0 type_alias_name_1 lowercased_identifier
  public static boolean type_alias_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_alias_name")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RBS_TYPE_ALIAS_NAME, "<type alias name>");
    r = type_alias_name_0(b, l + 1);
    // Pinned on type_alias_name_0: after it matches, a type_alias_name_1 failure is only reported,
    // and the rule still yields an RBS_TYPE_ALIAS_NAME node.
    p = r; // pin = 1
    r = r && report_error_(b, type_alias_name_1(b, l + 1));
    // p is tested first, so lowercased_identifier is attempted even after type_alias_name_1
    // failed; r then folds in that earlier failure.
    r = p && lowercased_identifier(b, l + 1) && r;
    // recover_type_name decides which following tokens are skipped as an error before the caller
    // continues.
    exit_section_(b, l, m, r, p, RbsBnfParser::recover_type_name);
    return r || p;
  }

}
