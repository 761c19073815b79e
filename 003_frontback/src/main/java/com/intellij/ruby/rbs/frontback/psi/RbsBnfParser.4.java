/*
 * Parses pieces of RBS signatures into a PsiBuilder tree: chains of method types, module aliases
 * and module declarations, module type parameter lists, namespaces, and optional and required
 * positional parameters. Each rule is a static boolean method that takes the builder b and the
 * nesting depth l, reads tokens from b and reports whether it matched. Each nested call passes l +
 * 1 so recursion_guard_ can cut off runaway nesting. A rule opens a marker with enter_section_ and
 * closes it with exit_section_, which either labels the consumed range with an element type from
 * RbsElementTypesGenerated or leaves it unlabeled. Methods with suffixes such as _1 or _1_0 each
 * parse the sub-expression named in the comment above them.
 */
package com.intellij.ruby.rbs.frontback.psi;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

/**
 * Holds no state: every rule is a static method, and the only thing the rules share is the builder
 * passed in, so the order of calls is the order in which the input is read.
 */
public class RbsBnfParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // method_type (smart_bar method_type)* ['|' method_type_more]
  static boolean  method_types_sequence(PsiBuilder b, int l) {
    // Every rule starts with this depth check; when it fails, the rule returns false before
    // consuming a token or opening a marker.
    if (!RbsParserUtil.recursion_guard_(b, l, "method_types_sequence")) return false;
    boolean r, p;
    // The section gets no element type, so the method types parsed here become children of the
    // element the caller opened.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = method_type(b, l + 1);
    // Once the first method_type matches, p stays true and the rule returns true even if later
    // parts fail, so errors after this point are reported here and do not undo the match.
    p = r; // pin = 1
    // report_error_ wraps the repetition so a failure there is flagged at this point; the
    // repetition itself returns true unless its depth guard fails.
    r = r && RbsParserUtil.report_error_(b, method_types_sequence_1(b, l + 1));
    // The order p && tail && r means the optional '|' tail is still tried after an earlier
    // failure, as long as the pin matched, which keeps the parser moving through the rest of the
    // input.
    r = p && method_types_sequence_2(b, l + 1) && r;
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (smart_bar method_type)*
  private static boolean  method_types_sequence_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "method_types_sequence_1")) return false;
    // c holds the position before each iteration, so the guard below can tell whether that
    // iteration consumed anything.
    int c = RbsParserUtil.current_position_(b);
    while (true) {
      if (!method_types_sequence_1_0(b, l + 1)) break;
      // Ends the loop when an iteration returned true without moving the position; without this
      // check, a zero-width success would repeat forever.
      if (!RbsParserUtil.empty_element_parsed_guard_(b, "method_types_sequence_1", c)) break;
      c = RbsParserUtil.current_position_(b);
    }
    // Zero repetitions are valid, so the loop reports success no matter how many pairs it read.
    return true;
  }

  // smart_bar method_type
  private static boolean  method_types_sequence_1_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "method_types_sequence_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = smart_bar(b, l + 1);
    // smart_bar pins the pair: after it, a missing method_type still yields true, with the
    // separator kept and the error reported inside this pair.
    p = r; // pin = 1
    r = r && method_type(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['|' method_type_more]
  private static boolean  method_types_sequence_2(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "method_types_sequence_2")) return false;
    // The result is ignored because the '|' tail is optional; a missing tail still counts as
    // success.
    method_types_sequence_2_0(b, l + 1);
    return true;
  }

  // '|' method_type_more
  private static boolean  method_types_sequence_2_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "method_types_sequence_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    // A plain RBS_KBAR is consumed here, unlike the smart_bar used between method types. This
    // branch runs only after the loop above has stopped, so it sees a '|' that smart_bar did not
    // accept.
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KBAR);
    p = r; // pin = 1
    r = r && method_type_more(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // annotations 'module' alias_target '=' alias_source
  public static boolean  module_alias(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_alias")) return false;
    // A quick check on the first token: only an annotation prefix or 'module' can start this rule.
    // Any other token fails at once, with "<module alias>" as the name of what was expected.
    if (!RbsParserUtil.nextTokenIs(b, "<module alias>",
        new IElementType[]{RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX, RbsElementTypesGenerated.RBS_KMODULE})) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_MODULE_ALIAS, "<module alias>");
    r = annotations(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KMODULE);
    r = r && alias_target(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEQ);
    // The pin sits at '=', the fourth item. Input such as "module Foo" followed by no '=' is
    // therefore not pinned, and the rule fails. That leaves module_decl, which starts with the
    // same annotations and 'module', free to parse those tokens.
    p = r; // pin = 4
    // With the pin reached, a bad alias_source still returns true and is reported inside
    // RBS_MODULE_ALIAS.
    r = r && alias_source(b, l + 1);
    // Both comment binders are registered before exit_section_, so they act on the
    // RBS_MODULE_ALIAS marker that exit_section_ closes.
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // annotations 'module' module_decl_header class_members 'end'
  public static boolean  module_decl(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_decl")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<module decl>",
        new IElementType[]{RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX, RbsElementTypesGenerated.RBS_KMODULE})) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_MODULE_DECL, "<module decl>");
    r = annotations(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KMODULE);
    // Pinned right after 'module', much earlier than module_alias. From here on, a broken header
    // or body is reported inside RBS_MODULE_DECL and does not make the rule fail.
    p = r; // pin = 2
    r = r && RbsParserUtil.report_error_(b, module_decl_header(b, l + 1));
    // class_members and then 'end' are still tried when the header failed, because each step
    // checks p first and r last; the parser can therefore still reach the closing 'end'.
    r = p && RbsParserUtil.report_error_(b, class_members(b, l + 1)) && r;
    r = p && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEND) && r;
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // class_name [module_type_params] colon_module_self_types
  static boolean module_decl_header(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_decl_header")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = class_name(b, l + 1);
    r = r && module_decl_header_1(b, l + 1);
    r = r && colon_module_self_types(b, l + 1);
    // No pin is passed (false), so the result is plain r; on failure, recover_class_decl_header is
    // handed to exit_section_ as the recovery predicate for skipping tokens.
    RbsParserUtil.exit_section_(b, l, m, r, false, RbsBnfParser::recover_class_decl_header);
    return r;
  }

  // [module_type_params]
  private static boolean module_decl_header_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_decl_header_1")) return false;
    // The type parameter list is optional, so its result is dropped and this step always succeeds.
    module_type_params(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // qualified_name_with_args
  public static boolean  module_self_type(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_self_type")) return false;
    // Unlike most rules here, no first-token check comes before the marker, so the marker is
    // opened even when qualified_name_with_args then fails.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_MODULE_SELF_TYPE, "<module self type>");
    boolean r;
    r = qualified_name_with_args(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (module_type_param_unchecked | module_type_param_inout | module_type_param_bare) [generics_bound] [default_type]
  public static boolean  module_type_param(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_MODULE_TYPE_PARAM, "<module type param>");
    // Parses one variant form, then an optional bound, then an optional default type. For "out T"
    // the unchecked form fails its first-token check and the inout form consumes 'out' and T.
    r = module_type_param_0(b, l + 1);
    r = r && module_type_param_1(b, l + 1);
    r = r && module_type_param_2(b, l + 1);
    // Unpinned, with recover_module_type_param as the recovery predicate for a parameter that does
    // not parse.
    RbsParserUtil.exit_section_(b, l, m, r, false, RbsBnfParser::recover_module_type_param);
    return r;
  }

  // module_type_param_unchecked | module_type_param_inout | module_type_param_bare
  private static boolean  module_type_param_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param_0")) return false;
    boolean r;
    // Each alternative checks its first token: 'unchecked', then 'in' or 'out', then TUIDENT.
    // Because these tokens differ, at most one alternative gets past its first-token check.
    r = module_type_param_unchecked(b, l + 1);
    if (!r) r = module_type_param_inout(b, l + 1);
    if (!r) r = module_type_param_bare(b, l + 1);
    return r;
  }

  // [generics_bound]
  private static boolean  module_type_param_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param_1")) return false;
    generics_bound(b, l + 1);
    return true;
  }

  // [default_type]
  private static boolean  module_type_param_2(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param_2")) return false;
    default_type(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // capitalized_identifier
  static boolean  module_type_param_bare(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param_bare")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<type parameter>", new IElementType[]{RbsElementTypesGenerated.RBS_TUIDENT})) return false;
    boolean r;
    // The null element type means no node is built for a bare parameter; the name only labels what
    // was expected.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, null, "<type parameter>");
    r = capitalized_identifier(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (out | in) capitalized_identifier
  static boolean  module_type_param_inout(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param_inout")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<type parameter>",
        new IElementType[]{RbsElementTypesGenerated.RBS_KIN, RbsElementTypesGenerated.RBS_KOUT})) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, null, "<type parameter>");
    r = module_type_param_inout_0(b, l + 1);
    // Pinned after the variance keyword: for "out" followed by no identifier, the rule still
    // returns true and reports the missing identifier.
    p = r; // pin = 1
    r = r && capitalized_identifier(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // in | out
  private static boolean  module_type_param_inout_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param_inout_0")) return false;
    boolean r;
    // 'out' is tried before 'in'; the two tokens differ, so the order does not change the result.
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KOUT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KIN);
    return r;
  }

  /* ********************************************************** */
  // "unchecked" [in | out] capitalized_identifier
  static boolean  module_type_param_unchecked(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param_unchecked")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<type parameter>",
        new IElementType[]{RbsElementTypesGenerated.RBS_KUNCHECKED})) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, null, "<type parameter>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KUNCHECKED);
    p = r; // pin = 1
    // The variance after 'unchecked' is optional, so this step always succeeds unless the depth
    // guard fails.
    r = r && RbsParserUtil.report_error_(b, module_type_param_unchecked_1(b, l + 1));
    // The identifier is still required: p && ensures it is tried, and && r keeps an earlier
    // failure.
    r = p && capitalized_identifier(b, l + 1) && r;
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [in | out]
  private static boolean  module_type_param_unchecked_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param_unchecked_1")) return false;
    module_type_param_unchecked_1_0(b, l + 1);
    return true;
  }

  // in | out
  private static boolean  module_type_param_unchecked_1_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_param_unchecked_1_0")) return false;
    boolean r;
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KOUT);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KIN);
    return r;
  }

  /* ********************************************************** */
  // '[' module_type_params_body
  public static boolean  module_type_params(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_params")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<type parameters>",
        new IElementType[]{RbsElementTypesGenerated.RBS_KLBRACKET})) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_MODULE_TYPE_PARAMS, "<type parameters>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KLBRACKET);
    // Pinned on '[': once the bracket is read, a broken list still returns true and is reported
    // inside RBS_MODULE_TYPE_PARAMS.
    p = r; // pin = 1
    r = r && module_type_params_body(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // module_type_param (',' module_type_param)*
  static boolean  module_type_params0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_params0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = module_type_param(b, l + 1);
    // Pinned on the first parameter. For "[T, out U]", T matches as a bare parameter, the loop
    // reads ", out U", and module_type_params_body then expects ']'. For "[]", module_type_param
    // does not match, so this list fails and the closing bracket is never reached here.
    p = r; // pin = 1
    r = r && module_type_params0_1(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' module_type_param)*
  private static boolean  module_type_params0_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_params0_1")) return false;
    int c = RbsParserUtil.current_position_(b);
    while (true) {
      if (!module_type_params0_1_0(b, l + 1)) break;
      // Stops repeating when a pair returned true without moving the position.
      if (!RbsParserUtil.empty_element_parsed_guard_(b, "module_type_params0_1", c)) break;
      c = RbsParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' module_type_param
  private static boolean  module_type_params0_1_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_params0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOMMA);
    // The comma pins the pair. For the trailing comma in "[T,]", the pair returns true and reports
    // the missing parameter.
    p = r; // pin = 1
    r = r && module_type_param(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // module_type_params0 ']'
  static boolean  module_type_params_body(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "module_type_params_body")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    r = module_type_params0(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KRBRACKET);
    // Unpinned; when the list or ']' is missing, the result is false and
    // recover_module_type_params_body is handed over as the recovery predicate.
    RbsParserUtil.exit_section_(b, l, m, r, false, RbsBnfParser::recover_module_type_params_body);
    return r;
  }

  /* ********************************************************** */
  // TNAMESPACE | '::' TNAMESPACE?
  public static boolean  namespace(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "namespace")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<namespace>",
        new IElementType[]{RbsElementTypesGenerated.RBS_KCOLON2, RbsElementTypesGenerated.RBS_TNAMESPACE})) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_NAMESPACE, "<namespace>");
    // A TNAMESPACE token is tried first; if it is absent, '::' with an optional TNAMESPACE is
    // tried, so a lone '::' is also accepted as a namespace.
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TNAMESPACE);
    if (!r) r = namespace_1(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '::' TNAMESPACE?
  private static boolean  namespace_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "namespace_1")) return false;
    boolean r;
    // Uses the simpler enter_section_ and exit_section_ overloads, which take no depth, and closes
    // with a null type, so the '::' form adds no node of its own inside RBS_NAMESPACE.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON2);
    r = r && namespace_1_1(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TNAMESPACE?
  private static boolean  namespace_1_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "namespace_1_1")) return false;
    RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TNAMESPACE);
    return true;
  }

  /* ********************************************************** */
  // '?' keyword_name type var_name_opt
  public static boolean  optional_keyword(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "optional_keyword")) return false;
    // A '?' must come first; any other token ends the rule before a marker is opened.
    if (!RbsParserUtil.nextTokenIs(b, RbsElementTypesGenerated.RBS_KQUESTION)) return false;
    boolean r;
    // Nothing is pinned, so if keyword_name, type or var_name_opt fails after the '?', the rule
    // returns false. A '?' followed by a type with no keyword name therefore leaves this rule
    // false.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KQUESTION);
    r = r && keyword_name(b, l + 1);
    r = r && type(b, l + 1, -1);
    r = r && var_name_opt(b, l + 1);
    // The element type is passed at exit, so a node is built only when every part matched.
    RbsParserUtil.exit_section_(b, m, RbsElementTypesGenerated.RBS_OPTIONAL_KEYWORD, r);
    return r;
  }

  /* ********************************************************** */
  // '?' type var_name_opt
  public static boolean  optional_positional(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "optional_positional")) return false;
    if (!RbsParserUtil.nextTokenIs(b, RbsElementTypesGenerated.RBS_KQUESTION)) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KQUESTION);
    // Same shape as optional_keyword but without keyword_name; the node is
    // RBS_OPTIONAL_POSITIONAL.
    r = r && type(b, l + 1, -1);
    r = r && var_name_opt(b, l + 1);
    RbsParserUtil.exit_section_(b, m, RbsElementTypesGenerated.RBS_OPTIONAL_POSITIONAL, r);
    return r;
  }

  /* ********************************************************** */
  // optional_positional_params_0 | rest_positional_param
  static boolean  optional_positional_params(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "optional_positional_params")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    // A list that starts with an optional parameter is tried first; a lone rest parameter is the
    // fallback.
    r = optional_positional_params_0(b, l + 1);
    if (!r) r = rest_positional_param(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional_positional (',' optional_positional)* (',' rest_positional_param)?
  private static boolean  optional_positional_params_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "optional_positional_params_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    // For "?A, ?B, *R": ?A matches, the loop reads ", ?B", the loop's next try on ", *R" fails
    // because '*' does not start optional_positional, and the final step reads ", *R".
    r = optional_positional(b, l + 1);
    r = r && optional_positional_params_0_1(b, l + 1);
    r = r && optional_positional_params_0_2(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' optional_positional)*
  private static boolean  optional_positional_params_0_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "optional_positional_params_0_1")) return false;
    int c = RbsParserUtil.current_position_(b);
    while (true) {
      if (!optional_positional_params_0_1_0(b, l + 1)) break;
      // Ends the loop when an iteration returned true without moving the position.
      if (!RbsParserUtil.empty_element_parsed_guard_(b, "optional_positional_params_0_1", c)) break;
      c = RbsParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' optional_positional
  private static boolean  optional_positional_params_0_1_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "optional_positional_params_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    // Unpinned, so when no optional_positional follows the comma, this pair returns false. That
    // comma is then left for the rest-parameter step after the loop.
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOMMA);
    r = r && optional_positional(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' rest_positional_param)?
  private static boolean  optional_positional_params_0_2(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "optional_positional_params_0_2")) return false;
    // The trailing rest parameter is optional; its result is ignored.
    optional_positional_params_0_2_0(b, l + 1);
    return true;
  }

  // ',' rest_positional_param
  private static boolean  optional_positional_params_0_2_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "optional_positional_params_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOMMA);
    // A comma with no rest_positional_param after it makes this pair false. Because the step above
    // ignores that result, the overall list still succeeds.
    r = r && rest_positional_param(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // params_0 | params_1
  static boolean  params(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "params")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
    // Tries a list that starts with required positionals first; params_1 is tried only when
    // params_0 fails.
    r = params_0(b, l + 1);
    if (!r) r = params_1(b, l + 1);
    // Unpinned; recoverParams is the recovery predicate handed to exit_section_ when neither form
    // matches.
    RbsParserUtil.exit_section_(b, l, m, r, false, RbsBnfParser::recoverParams);
    return r;
  }

  // required_positional (',' required_positional)* followed by params_0_2 and params_0_3
  private static boolean  params_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "params_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    // Needs at least one required_positional, then more after commas, then params_0_2 and
    // params_0_3, all of which must succeed for r to stay true.
    r = required_positional(b, l + 1);
    r = r && params_0_1(b, l + 1);
    r = r && params_0_2(b, l + 1);
    r = r && params_0_3(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' required_positional)*
  private static boolean  params_0_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "params_0_1")) return false;
    int c = RbsParserUtil.current_position_(b);
    while (true) {
      if (!params_0_1_0(b, l + 1)) break;
      // Ends the loop when an iteration returned true without moving the position.
      if (!RbsParserUtil.empty_element_parsed_guard_(b, "params_0_1", c)) break;
      c = RbsParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' required_positional
  private static boolean  params_0_1_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "params_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    // The comma is not pinned, so a comma followed by something other than a required positional
    // makes this pair false. That ends the loop, and the comma is left for params_0_2 and
    // params_0_3.
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOMMA);
    r = r && required_positional(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
