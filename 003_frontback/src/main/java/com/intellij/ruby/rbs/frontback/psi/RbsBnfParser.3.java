/*
 * Recursive-descent parsing of RBS interface declarations, method members, keyword parameter lists
 * and the names they use, driven by a PsiBuilder token stream. Each rule is a static method taking
 * the builder and a nesting level l and returning whether it matched; callees get l + 1 so
 * recursion_guard_ can bound the depth. Sections opened by enter_section_ are closed by
 * exit_section_, which either completes a node of the given element type or rolls the tokens back.
 * Pinned rules report later failures as errors but still return true, recovery predicates skip
 * tokens, alternatives are tried in order with the first match winning, and optional or repeated
 * parts always succeed.
 */
package com.intellij.ruby.rbs.frontback.psi;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class RbsBnfParser implements PsiParser, LightPsiParser {

  // namespace (interface_identifier | incomplete_identifier)
  static boolean interace_name_with_namespace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interace_name_with_namespace")) return false;
    // Checks the first token before opening a section, so input that cannot start a
    // namespace-qualified name fails without any marker work.
    if (!nextTokenIs(b, "", RBS_KCOLON2, RBS_TNAMESPACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = namespace(b, l + 1);
    // Once the namespace is consumed the rule is committed and returns true even if no identifier
    // follows, so interface_name never falls through to incomplete_interface_name for input that
    // starts with a namespace.
    p = r; // pin = 1
    r = r && interace_name_with_namespace_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // interface_identifier | incomplete_identifier
  private static boolean interace_name_with_namespace_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interace_name_with_namespace_1")) return false;
    boolean r;
    r = interface_identifier(b, l + 1);
    // Tried second so that a namespace followed by an unfinished name still parses as an
    // identifier part.
    if (!r) r = incomplete_identifier(b, l + 1);
    return r;
  }

  public static boolean interface_decl(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interface_decl")) return false;
    // A declaration can start only with an annotation prefix or 'interface', so other tokens fail
    // here cheaply.
    if (!nextTokenIs(b, "<interface decl>", RBS_ANNOTATION_PREFIX, RBS_KINTERFACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RBS_INTERFACE_DECL, "<interface decl>");
    r = annotations(b, l + 1);
    r = r && consumeToken(b, RBS_KINTERFACE);
    // Pinned on 'interface': from here on the node is always produced, whatever follows.
    p = r; // pin = 2
    r = r && report_error_(b, interface_decl_header(b, l + 1));
    // The 'p && ... && r' shape runs members and 'end' even after a failed header, because p is
    // already true; for example, a broken header still lets the members and the closing 'end' be
    // consumed, with only the header reported.
    r = p && report_error_(b, interface_members(b, l + 1)) && r;
    r = p && consumeToken(b, RBS_KEND) && r;
    // Both binders are registered before exit_section_ so that they apply to this declaration's
    // marker when it is closed.
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // interface_name module_type_params?
  static boolean interface_decl_header(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interface_decl_header")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = interface_name(b, l + 1);
    r = r && interface_decl_header_1(b, l + 1);
    // Not pinned, so a failed header returns false; recover_class_decl_header is passed as the
    // recovery predicate for this section.
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_class_decl_header);
    return r;
  }

  // module_type_params?
  private static boolean interface_decl_header_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interface_decl_header_1")) return false;
    // The result is ignored, which makes the type parameter list optional.
    module_type_params(b, l + 1);
    return true;
  }

  // interface_member*
  public static boolean interface_declaration_members(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interface_declaration_members")) return false;
    Marker m = enter_section_(b, l, _NONE_, RBS_DECLARATION_MEMBERS, "<interface declaration members>");
    int c;
    while (true) {
      c = current_position_(b);
      if (!interface_member(b, l + 1)) break;
      // Stops the loop when a member succeeds without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "interface_declaration_members", c)) break;
    }
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.TRAILING_COMMENTS_BINDER);
    // Always completes the node and returns true, even with zero members;
    // recover_interface_members is the recovery predicate for this section.
    exit_section_(b, l, m, true, false, RbsBnfParser::recover_interface_members);
    return true;
  }

  // tINTERFACEIDENT
  static boolean interface_identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interface_identifier")) return false;
    if (!nextTokenIs(b, "<interface identifier>", RBS_TINTERFACEIDENT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<interface identifier>");
    r = consumeToken(b, RBS_TINTERFACEIDENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // method_member | include_member | alias_member
  static boolean interface_member(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interface_member")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = method_member(b, l + 1);
    if (!r) r = include_member(b, l + 1);
    if (!r) r = alias_member(b, l + 1);
    // A failed member runs recover_interface_member, so one bad member does not end the whole
    // member list.
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_interface_member);
    return r;
  }

  static boolean interface_members(PsiBuilder b, int l) {
    // Adds one nesting level and delegates; its section is where the node type and member recovery
    // are set.
    return interface_declaration_members(b, l + 1);
  }

  // interface_identifier | interace_name_with_namespace | incomplete_interface_name
  public static boolean interface_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interface_name")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, RBS_INTERFACE_NAME, "<interface name>");
    // Order matters: a bare interface identifier is tried first, then a namespace-qualified one,
    // and only then the incomplete form.
    r = interface_identifier(b, l + 1);
    if (!r) r = interace_name_with_namespace(b, l + 1);
    if (!r) r = incomplete_interface_name(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // tLKEYWORD | tUKEYWORD | tLKEYWORD_Q_E | tUKEYWORD_Q_E
  public static boolean keyword(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, RBS_KEYWORD, "<keyword>");
    // consumeToken only consumes when the token type matches, so the chain accepts exactly one of
    // the four keyword tokens.
    r = consumeToken(b, RBS_TLKEYWORD);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    if (!r) r = consumeToken(b, RBS_TLKEYWORD_Q_E);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD_Q_E);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Accepts either a keyword token or identifier_keywords followed by ':', in that order.
  public static boolean keyword_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_name")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, RBS_KEYWORD_NAME, "<keyword name>");
    r = keyword(b, l + 1);
    if (!r) r = keyword_name_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // identifier_keywords ':'
  private static boolean keyword_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_name_1")) return false;
    boolean r;
    // This section rolls back identifier_keywords when no ':' follows, leaving the builder
    // unchanged on failure.
    Marker m = enter_section_(b);
    r = identifier_keywords(b, l + 1);
    r = r && consumeToken(b, RBS_KCOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean keyword_params(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_params")) return false;
    // The result is ignored, so an empty keyword parameter list is accepted.
    keyword_params_0(b, l + 1);
    return true;
  }

  // ((required_keyword | optional_keyword) (',' (required_keyword | optional_keyword))* (',' rest_keyword)?) | rest_keyword
  private static boolean keyword_params_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_params_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For a list of required or optional keywords and then a rest keyword, 0_0_0 takes the first
    // keyword, 0_0_1 loops over the rest, and 0_0_2 takes ', rest'; with only a rest keyword this
    // branch fails and the next line matches it alone.
    r = keyword_params_0_0(b, l + 1);
    if (!r) r = rest_keyword(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (required_keyword | optional_keyword) (',' (required_keyword | optional_keyword))* (',' rest_keyword)?
  private static boolean keyword_params_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_params_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = keyword_params_0_0_0(b, l + 1);
    r = r && keyword_params_0_0_1(b, l + 1);
    r = r && keyword_params_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // required_keyword | optional_keyword
  private static boolean keyword_params_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_params_0_0_0")) return false;
    boolean r;
    r = required_keyword(b, l + 1);
    if (!r) r = optional_keyword(b, l + 1);
    return r;
  }

  // (',' (required_keyword | optional_keyword))*
  private static boolean keyword_params_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_params_0_0_1")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      if (!keyword_params_0_0_1_0(b, l + 1)) break;
      // Ends the loop when an iteration succeeds without advancing.
      if (!empty_element_parsed_guard_(b, "keyword_params_0_0_1", c)) break;
    }
    return true;
  }

  // ',' (required_keyword | optional_keyword)
  private static boolean keyword_params_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_params_0_0_1_0")) return false;
    boolean r;
    // If a comma is followed by a rest keyword, this section rolls the comma back, the loop ends,
    // and keyword_params_0_0_2 can then consume the comma together with the rest keyword.
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KCOMMA);
    r = r && keyword_params_0_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // required_keyword | optional_keyword
  private static boolean keyword_params_0_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_params_0_0_1_0_1")) return false;
    boolean r;
    r = required_keyword(b, l + 1);
    if (!r) r = optional_keyword(b, l + 1);
    return r;
  }

  // (',' rest_keyword)?
  private static boolean keyword_params_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_params_0_0_2")) return false;
    // The result is ignored, so the trailing rest keyword is optional.
    keyword_params_0_0_2_0(b, l + 1);
    return true;
  }

  // ',' rest_keyword
  private static boolean keyword_params_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyword_params_0_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KCOMMA);
    r = r && rest_keyword(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean lowercased_identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lowercased_identifier")) return false;
    // Only tLIDENT tokens are accepted; the check runs before any section is opened.
    if (!nextTokenIs(b, "<lowercased identifier>", RBS_TLIDENT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<lowercased identifier>");
    r = consumeToken(b, RBS_TLIDENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (('self' '.') | ('self?' '.'))?
  static boolean method_kind(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_kind")) return false;
    // The result is ignored, so methods without a 'self.' or 'self?.' prefix still match.
    method_kind_0(b, l + 1);
    return true;
  }

  // ('self' '.') | ('self?' '.')
  private static boolean method_kind_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_kind_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If 'self' is not followed by '.', the enclosing section rolls it back, so the 'self?'
    // alternative starts from the same position.
    r = parseTokens(b, 0, RBS_KSELF, RBS_KDOT);
    if (!r) r = parseTokens(b, 0, RBS_KSELFQ, RBS_KDOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // annotations attributes visibility_modifier? 'def' method_member_body
  public static boolean method_member(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_member")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RBS_METHOD_MEMBER, "<method member>");
    r = annotations(b, l + 1);
    r = r && attributes(b, l + 1);
    // The visibility modifier is optional and always succeeds, so the chain continues to 'def'.
    r = r && method_member_2(b, l + 1);
    r = r && consumeToken(b, RBS_KDEF);
    // Pinned on 'def': once it is seen the method member node is always produced, even when the
    // body fails.
    p = r; // pin = 4
    r = r && method_member_body(b, l + 1);
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // visibility_modifier?
  private static boolean method_member_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_member_2")) return false;
    visibility_modifier(b, l + 1);
    return true;
  }

  // method_kind def_name method_types, recovering with recover_method_member_body
  static boolean method_member_body(PsiBuilder b, int l) {
    // method_kind always succeeds, so the pin effectively depends only on def_name matching.
    if (!recursion_guard_(b, l, "method_member_body")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = method_kind(b, l + 1);
    r = r && def_name(b, l + 1);
    p = r; // pin = 2
    r = r && method_types(b, l + 1);
    // On failure after the pin, recover_method_member_body is the recovery predicate for this
    // section.
    exit_section_(b, l, m, r, p, RbsBnfParser::recover_method_member_body);
    return r || p;
  }

  // Tokens that may start the next declaration or member after a method member
  static boolean method_member_postfix(PsiBuilder b, int l) {
    // Consumes at most one token from this set and returns whether it matched; each check is
    // independent, so the order does not change the result.
    if (!recursion_guard_(b, l, "method_member_postfix")) return false;
    boolean r;
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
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
    if (!r) r = consumeToken(b, RBS_TCLASSVAR);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TIVAR);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);

    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    return r;
  }

  public static boolean method_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_name")) return false;
    // A method name starts either with a plain method name token or with the token that opens the
    // quoted form.
    if (!nextTokenIs(b, "<method name>", RBS_LXQUOTE, RBS_TMETHOD_NAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, RBS_METHOD_NAME, "<method name>");
    r = consumeToken(b, RBS_TMETHOD_NAME);
    // The quoted form is tried only when the plain method name token is absent.
    if (!r) r = quoted_method_name(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // annotations type_params proc_type
  public static boolean method_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_type")) return false;
    boolean r;
    // Not pinned, so a failure anywhere rolls back the whole method type, including its
    // annotations.
    Marker m = enter_section_(b, l, _NONE_, RBS_METHOD_TYPE, "<method type>");
    r = annotations(b, l + 1);
    r = r && type_params(b, l + 1);
    r = r && proc_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '...'
  public static boolean method_type_more(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_type_more")) return false;
    if (!nextTokenIs(b, RBS_KDOT3)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KDOT3);
    // The RBS_METHOD_TYPE_MORE node is created only when '...' was consumed.
    exit_section_(b, m, RBS_METHOD_TYPE_MORE, r);
    return r;
  }

  // method_types_sequence |  method_type_more
  static boolean method_types(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_types")) return false;
    boolean r;
    // The sequence of method types is tried first; '...' is accepted only when no sequence
    // matches.
    r = method_types_sequence(b, l + 1);
    if (!r) r = method_type_more(b, l + 1);
    return r;
  }

}
