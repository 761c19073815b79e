/*
 * Recursive-descent rules for RBS type declarations, type lists, bracketed type lists and type
 * parameters, each driving a shared PsiBuilder and a nesting level l. A rule checks the recursion
 * guard, often fails fast on the next token, opens a marker section, calls sub-rules at l + 1 and
 * closes the section with its result. Pinned rules return r || p, so once their leading token is
 * consumed they report success and the rest becomes error nodes. The only shared state is the
 * builder's position and marker stack, so every enter_section_ is paired with exactly one
 * exit_section_ in the same method.
 */
package com.intellij.ruby.rbs.frontback.psi;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

public class RbsBnfParser implements PsiParser, LightPsiParser {

  // empty sequence, always matches
  private static boolean type_alias_name_0(PsiBuilder b, int l) {
    return true;
  }

  // namespace?
  private static boolean type_alias_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_alias_name_1")) {
      return false;
    }
    namespace(b, l + 1);
    return true;
  }

  // type_alias_name module_type_params? (EQ type)
  static boolean type_assign(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_assign")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = type_alias_name(b, l + 1);
    // The alias name is the pin: once it matches, the method returns true even if the parameters
    // or the assignment are broken.
    boolean p = r;
    r = r && report_error_(b, type_assign_1(b, l + 1));
    // type_assign_2 is evaluated before r is tested, so the `= type` part is still parsed after an
    // earlier error as long as the alias name matched.
    r = p && type_assign_2(b, l + 1) && r;
    // recover_type_assign is handed to exit_section_ as the predicate that bounds error recovery
    // for this section.
    exit_section_(b, l, m, r, p, RbsBnfParser::recover_type_assign);
    return r || p;
  }

  // module_type_params?
  private static boolean type_assign_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_assign_1")) {
      return false;
    }
    module_type_params(b, l + 1);
    return true;
  }

  // EQ type
  private static boolean type_assign_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_assign_2")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, RBS_KEQ);
    // Pin on `=`: for `type foo =` with no type after it, the section still succeeds and the
    // missing type is left as an error.
    boolean p = r;
    r = r && type(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * type_decl
   *   : annotations TYPE type_assign
   *   ;
   */
  public static boolean type_decl(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_decl")) {
      return false;
    }
    // Fails without opening a section unless the next token is the annotation prefix or the TYPE
    // keyword; "<type decl>" is the label used in the expected-token message.
    if (!nextTokenIs(b, "<type decl>", RBS_ANNOTATION_PREFIX, RBS_KTYPE)) {
      return false;
    }
    boolean r, p;
    // Opening the marker with RBS_TYPE_DECL makes a successful or pinned parse produce a type
    // declaration node.
    Marker m = enter_section_(b, l, _NONE_, RBS_TYPE_DECL, "<type decl>");
    r = annotations(b, l + 1);
    r = r && consumeToken(b, RBS_KTYPE);
    // Pin after the TYPE keyword: `type` followed by garbage still yields a type declaration node
    // and a true result.
    p = r;
    r = r && type_assign(b, l + 1);
    // The comment binders are registered before exit_section_ so they apply to the marker this
    // method closes.
    register_hook_(b, LEFT_BINDER, STATEMENT_LEADING_COMMENTS_BINDER);
    register_hook_(b, RIGHT_BINDER, STATEMENT_TRAILING_COMMENTS_BINDER);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // one of the annotation prefix, keyword, identifier or namespace tokens below
  static boolean type_decl_postfix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_decl_postfix")) {
      return false;
    }
    // Alternatives are tried in order and the first consumed token wins; at most one token is
    // taken, and on failure nothing is consumed.
    boolean r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) {
      r = consumeToken(b, RBS_KCOLON2);
    }
    if (!r) {
      r = consumeToken(b, RBS_KALIAS);
    }
    if (!r) {
      r = consumeToken(b, RBS_KATTRACCESSOR);
    }
    if (!r) {
      r = consumeToken(b, RBS_KATTRREADER);
    }
    if (!r) {
      r = consumeToken(b, RBS_KATTRWRITER);
    }
    if (!r) {
      r = consumeToken(b, RBS_KCLASS);
    }
    if (!r) {
      r = consumeToken(b, RBS_KUSE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KDEF);
    }
    if (!r) {
      r = consumeToken(b, RBS_KEND);
    }
    if (!r) {
      r = consumeToken(b, RBS_KEXTEND);
    }
    if (!r) {
      r = consumeToken(b, RBS_KINCLUDE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KINCOMPATIBLE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KINTERFACE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KMODULE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPREPEND);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPRIVATE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPUBLIC);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPUBLIC_INLINE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPRIVATE_INLINE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KSELF);
    }
    if (!r) {
      r = consumeToken(b, RBS_KTYPE);
    }
    if (!r) {
      r = consumeToken(b, RBS_TCLASSVAR);
    }
    if (!r) {
      r = consumeToken(b, RBS_TGLOBALIDENT);
    }
    if (!r) {
      r = consumeToken(b, RBS_TIVAR);
    }
    if (!r) {
      r = consumeToken(b, RBS_TNAMESPACE);
    }
    if (!r) {
      r = consumeToken(b, RBS_TUIDENT);
    }
    if (!r) {
      r = consumeToken(b, RBS_TUKEYWORD);
    }
    return r;
  }

  // LPAREN type RPAREN
  static boolean type_in_parens(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_in_parens")) {
      return false;
    }
    // Fast fail on anything but `(`, so callers can try this rule cheaply.
    if (!nextTokenIs(b, RBS_KLPAREN)) {
      return false;
    }
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, RBS_KLPAREN);
    p = r;
    // report_error_ records a missing type but lets parsing continue to the closing parenthesis.
    // For `( )`: `(` is consumed and pinned, type fails and an error is reported, `)` is consumed,
    // r is false, p is true, so true is returned.
    r = r && report_error_(b, type(b, l + 1, -1));
    r = p && consumeToken(b, RBS_KRPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * type_list
   *   : type (COMMA type)*
   *   ;
   */
  public static boolean type_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list")) {
      return false;
    }
    boolean r;
    // Every successful list becomes an RBS_TYPE_LIST node; "<types list>" labels the
    // expected-element message.
    Marker m = enter_section_(b, l, _NONE_, RBS_TYPE_LIST, "<types list>");
    r = type(b, l + 1, -1);
    r = r && type_list_1(b, l + 1);
    // No pin, and type_list_1 always succeeds, so the result is exactly whether the first type
    // parsed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA type)*
  private static boolean type_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list_1")) {
      return false;
    }
    // c holds the position before each iteration so the guard below can stop the loop if an
    // iteration consumed nothing, preventing an endless loop.
    int c = current_position_(b);
    while (true) {
      if (!type_list_1_0(b, l + 1)) {
        break;
      }
      if (!empty_element_parsed_guard_(b, "type_list_1", c)) {
        break;
      }
      c = current_position_(b);
    }
    return true;
  }

  // COMMA type
  private static boolean type_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list_1_0")) {
      return false;
    }
    boolean r;
    // The simple section is unpinned and rolled back on failure. For `[A, B,]` the third iteration
    // consumes `,`, fails on `]` and rewinds, leaving the comma for the optional trailing comma in
    // type_list_in_brackets_content_1.
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KCOMMA);
    r = r && type(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* type_list_in_brackets
  : [ types ]
  ;
   */
  static boolean type_list_in_brackets(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list_in_brackets")) {
      return false;
    }
    // Fast fail on anything but `[`.
    if (!nextTokenIs(b, RBS_KLBRACKET))
      return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, RBS_KLBRACKET);
    p = r; // pin == 1
    // After `[` the tail result no longer decides success; a broken tail only adds errors.
    r = r && type_list_in_brackets_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_list_in_brackets_content? RBRACKET
  static boolean type_list_in_brackets_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list_in_brackets_tail")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_list_in_brackets_tail_0(b, l + 1);
    r = r && consumeToken(b, RBS_KRBRACKET);
    // On failure, type_list_in_brackets_postfix_negated bounds how far error recovery skips inside
    // the brackets.
    exit_section_(b, l, m, r, false, RbsBnfParser::type_list_in_brackets_postfix_negated);
    return r;
  }

  // type_list_in_brackets_content?
  private static boolean type_list_in_brackets_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list_in_brackets_tail_0")) {
      return false;
    }
    // The content's result is ignored, so `[]` parses as an empty bracket list.
    type_list_in_brackets_content(b, l + 1);
    return true;
  }

  // type_list_in_brackets_content: type_list COMMA?
  static boolean type_list_in_brackets_content(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list_in_brackets_content")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = type_list(b, l + 1);
    r = r && type_list_in_brackets_content_1(b, l + 1);
    // recover_type_list_in_brackets_content limits recovery when the list inside the brackets is
    // malformed.
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_type_list_in_brackets_content);
    return r;
  }

  // COMMA?
  private static boolean type_list_in_brackets_content_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list_in_brackets_content_1")) {
      return false;
    }
    // Accepts one optional trailing comma before `]`.
    consumeToken(b, RBS_KCOMMA);
    return true;
  }

  // !(one of the tokens accepted by type_list_in_brackets_postfix_negated_0)
  static boolean type_list_in_brackets_postfix_negated(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list_in_brackets_postfix_negated")) {
      return false;
    }
    boolean r;
    // The _NOT_ section makes this a lookahead: the inner token is not kept, and the rule is true
    // only when the next token is none of the listed ones.
    Marker m = enter_section_(b, l, _NOT_);
    r = !type_list_in_brackets_postfix_negated_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // one of the punctuation, keyword or identifier tokens below
  private static boolean type_list_in_brackets_postfix_negated_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_list_in_brackets_postfix_negated_0")) {
      return false;
    }
    boolean r;
    // Same ordered-alternatives pattern as type_decl_postfix, with punctuation, braces and more
    // identifier kinds added; any match here makes the negated predicate false.
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) {
      r = consumeToken(b, RBS_KAMP);
    }
    if (!r) {
      r = consumeToken(b, RBS_KRPAREN);
    }
    if (!r) {
      r = consumeToken(b, RBS_KCOMMA);
    }
    if (!r) {
      r = consumeToken(b, RBS_KARROW);
    }
    if (!r) {
      r = consumeToken(b, RBS_KCOLON2);
    }
    if (!r) {
      r = consumeToken(b, RBS_KEQ);
    }
    if (!r) {
      r = consumeToken(b, RBS_KQUESTION);
    }
    if (!r) {
      r = consumeToken(b, RBS_KRBRACKET);
    }
    if (!r) {
      r = consumeToken(b, RBS_KALIAS);
    }
    if (!r) {
      r = consumeToken(b, RBS_KATTRACCESSOR);
    }
    if (!r) {
      r = consumeToken(b, RBS_KATTRREADER);
    }
    if (!r) {
      r = consumeToken(b, RBS_KATTRWRITER);
    }
    if (!r) {
      r = consumeToken(b, RBS_KCLASS);
    }
    if (!r) {
      r = consumeToken(b, RBS_KUSE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KDEF);
    }
    if (!r) {
      r = consumeToken(b, RBS_KEND);
    }
    if (!r) {
      r = consumeToken(b, RBS_KEXTEND);
    }
    if (!r) {
      r = consumeToken(b, RBS_KINCLUDE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KINCOMPATIBLE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KINTERFACE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KMODULE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPREPEND);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPRIVATE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPUBLIC);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPUBLIC_INLINE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KPRIVATE_INLINE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KSELF);
    }
    if (!r) {
      r = consumeToken(b, RBS_KTYPE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KLBRACE);
    }
    if (!r) {
      r = consumeToken(b, RBS_KBAR);
    }
    if (!r) {
      r = consumeToken(b, RBS_KRBRACE);
    }
    if (!r) {
      r = consumeToken(b, RBS_LXQUOTE);
    }
    if (!r) {
      r = consumeToken(b, RBS_TCLASSVAR);
    }
    if (!r) {
      r = consumeToken(b, RBS_TGLOBALIDENT);
    }
    if (!r) {
      r = consumeToken(b, RBS_TINTERFACEIDENT);
    }
    if (!r) {
      r = consumeToken(b, RBS_TIVAR);
    }
    if (!r) {
      r = consumeToken(b, RBS_TLIDENT);
    }
    if (!r) {
      r = consumeToken(b, RBS_TNAMESPACE);
    }
    if (!r) {
      r = consumeToken(b, RBS_TUIDENT);
    }
    if (!r) {
      r = consumeToken(b, RBS_TUKEYWORD);
    }
    if (!r) {
      r = consumeToken(b, RBS_TUNDERSCOREIDENT);
    }
    return r;
  }

  /**
   * type_param : capitalized_identifier generics_bound?
   */
  public static boolean type_param(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_param")) {
      return false;
    }
    // Only a capitalized identifier can start a type parameter, so anything else fails before a
    // section is opened.
    if (!nextTokenIs(b, RBS_TUIDENT)) {
      return false;
    }
    boolean r;
    // Unpinned simple section: if the identifier or bound fails, the tokens are rolled back and no
    // RBS_TYPE_PARAM node is made.
    Marker m = enter_section_(b);
    r = capitalized_identifier(b, l + 1);
    r = r && type_param_1(b, l + 1);
    exit_section_(b, m, RBS_TYPE_PARAM, r);
    return r;
  }

  // generics_bound?
  private static boolean type_param_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_param_1")) {
      return false;
    }
    // Optional bound, result ignored.
    generics_bound(b, l + 1);
    return true;
  }

  /**
   * type_params
   *   : type_params_body?
   *   ;
   */
  static boolean type_params(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_params")) {
      return false;
    }
    // Always true; with no `[` nothing is consumed and no node is produced.
    type_params_body(b, l + 1);
    return true;
  }

  /**
   * type_params0
   *   : type_param (COMMA type_param)*
   *   ;
   */
  static boolean type_params0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_params0")) {
      return false;
    }
    if (!nextTokenIs(b, RBS_TUIDENT)) {
      return false;
    }
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_param(b, l + 1);
    // Pin after the first parameter, so later comma errors do not undo it.
    p = r;
    r = r && type_params0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA type_param)*
  private static boolean type_params0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_params0_1")) {
      return false;
    }
    int c = current_position_(b);
    while (true) {
      if (!type_params0_1_0(b, l + 1)) {
        break;
      }
      if (!empty_element_parsed_guard_(b, "type_params0_1", c)) {
        break;
      }
      c = current_position_(b);
    }
    return true;
  }

  // COMMA type_param
  private static boolean type_params0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_params0_1_0")) {
      return false;
    }
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, RBS_KCOMMA);
    // Pin on the comma, unlike type_list_1_0: for `[A, ]` the comma is kept, the missing parameter
    // is an error, and the loop ends on the next iteration at `]`.
    p = r;
    r = r && type_param(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LBRACKET type_params0 RBRACKET
  static boolean type_params_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_params_body")) {
      return false;
    }
    if (!nextTokenIs(b, RBS_KLBRACKET)) {
      return false;
    }
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, RBS_KLBRACKET);
    p = r;
    // A missing parameter list is reported, then `]` is still tried. For `[]`: `[` is pinned,
    // type_params0 fails fast on `]`, an error is recorded, `]` is consumed, and true is returned.
    r = r && report_error_(b, type_params0(b, l + 1));
    r = p && consumeToken(b, RBS_KRBRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * underscore_identifier : UNDERSCOREIDENT
   */
  static boolean underscore_identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "underscore_identifier")) {
      return false;
    }
    // Fast fail with "<underscored identifier>" as the expected-token label.
    if (!nextTokenIs(b, "<underscored identifier>", RBS_TUNDERSCOREIDENT)) {
      return false;
    }
    boolean r;
    // A null element type means no node of its own: the consumed token stays directly in the
    // parent.
    Marker m = enter_section_(b, l, _NONE_, null, "<underscored identifier>");
    r = consumeToken(b, RBS_TUNDERSCOREIDENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
