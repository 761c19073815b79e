/*
 * Recursive-descent rules for part of the RBS grammar: record types and their fields, quoted
 * identifiers and method names, the tail of a qualified name's type arguments, and small lookahead
 * predicates used for error recovery. Each rule is a static method that takes the shared
 * PsiBuilder and a nesting level l, refuses to run past the recursion guard, and calls sub-rules
 * with l + 1. A rule opens a Marker section, tries its elements in grammar order, and closes the
 * section with its success flag, an optional pin flag and an optional recovery predicate.
 * Alternatives are tried strictly in the order written, so the first one that succeeds or pins
 * decides the parse.
 */
package com.intellij.ruby.rbs.frontback.psi;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * Every rule below is stateless and static, so all parse state lives in the PsiBuilder passed in
 * and in the markers each rule opens and closes.
 */
@SuppressWarnings({"WeakerAccess", "SimplifiableIfStatement"})
public class RbsBnfParser implements PsiParser, LightPsiParser {
  
  // Alternation over single tokens: the first listed token equal to the current one is consumed
  // and true is returned, so the order among them does not change the outcome. If none matches,
  // nothing is consumed and false is returned. For example, a current KCOLON2 fails the first five
  // checks and is consumed by the sixth.
  private static boolean qualified_name_args_postfix_negated_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_name_args_postfix_negated_0")) return false;
    boolean r = false;
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KAMP);
    if (!r) r = consumeToken(b, RBS_KRPAREN);
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    if (!r) r = consumeToken(b, RBS_KARROW);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KEQ);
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
  // qualified_name_args_tail_0 qualified_name_args_content KRBRACKET,
  // recovering with qualified_name_args_postfix_negated
  static boolean qualified_name_args_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_name_args_tail")) return false;
    boolean r = false;
    boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    // qualified_name_args_tail_0 always returns true, so p is always true here. Once the guard
    // passes, the method therefore returns true even when the content or the closing KRBRACKET is
    // missing, and those gaps become reported errors rather than a failed match.
    r = qualified_name_args_tail_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, qualified_name_args_content(b, l + 1));
    // consumeToken is placed before && r so the closing bracket is still consumed after the
    // content failed. The rule's success still requires both.
    r = p && consumeToken(b, RBS_KRBRACKET) && r;
    // The recovery predicate is handed over so that, after an error, parsing can resume at one of
    // the tokens that may follow this tail.
    exit_section_(b, l, m, r, p, RbsBnfParser::qualified_name_args_postfix_negated);
    return r || p;
  }

  // always succeeds without consuming anything
  private static boolean qualified_name_args_tail_0(PsiBuilder b, int l) {
    return true;
  }
  
  /* ********************************************************** */
  // qualified_name qualified_name_args?
  static boolean qualified_name_with_args(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_name_with_args")) return false;
    boolean r = false;
    // A plain section with no level or frame name: it only groups qualified_name and the optional
    // arguments as one unit that succeeds or fails together.
    Marker m = enter_section_(b);
    r = qualified_name(b, l + 1);
    r = r && qualified_name_with_args_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qualified_name_args?
  private static boolean qualified_name_with_args_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_name_with_args_1")) return false;
    // The result is ignored because the arguments are optional; a name without them still makes
    // qualified_name_with_args succeed.
    qualified_name_args(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // LXQUOTE quoted_ident_body RXQUOTE
  static boolean quoted_ident(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quoted_ident")) return false;
    // Quick lookahead: without a leading LXQUOTE the rule fails before any section is opened.
    if (!nextTokenIs(b, RBS_LXQUOTE)) return false;
    boolean r = false;
    boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, RBS_LXQUOTE);
    // Pin on the opening quote: after LXQUOTE the rule returns true even if the body or RXQUOTE is
    // missing. Because consumeToken comes before r, a closing quote after a bad body is still
    // consumed.
    p = r; // pin = 1
    r = r && report_error_(b, quoted_ident_body(b, l + 1));
    r = p && consumeToken(b, RBS_RXQUOTE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  // TQUOTEDIDENT, recovering with recover_toxquote
  static boolean quoted_ident_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quoted_ident_body")) return false;
    boolean r = false;
    // The frame name is the text used to describe what was expected when TQUOTEDIDENT is absent.
    // recover_toxquote is the predicate used to resynchronise before the closing quote.
    Marker m = enter_section_(b, l, _NONE_, null, "<quoted identifier>");
    r = consumeToken(b, RBS_TQUOTEDIDENT);
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_toxquote);
    return r;
  }
  
  /* ********************************************************** */
  // LXQUOTE quoted_method_name_body RXQUOTE
  static boolean quoted_method_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quoted_method_name")) return false;
    if (!nextTokenIs(b, RBS_LXQUOTE)) return false;
    boolean r = false;
    boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, RBS_LXQUOTE);
    p = r; // pin = 1
    r = r && report_error_(b, quoted_method_name_body(b, l + 1));
    r = p && consumeToken(b, RBS_RXQUOTE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  // TMETHOD_NAME, recovering with recover_toxquote
  static boolean quoted_method_name_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quoted_method_name_body")) return false;
    boolean r = false;
    // Same shape as quoted_ident_body, but it expects TMETHOD_NAME and is labelled as a quoted
    // method name.
    Marker m = enter_section_(b, l, _NONE_, null, "<quoted method name>");
    r = consumeToken(b, RBS_TMETHOD_NAME);
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_toxquote);
    return r;
  }
  
  /* ********************************************************** */
  // record_field_symbol | record_field_string | record_field_integer |
  // record_field_bool | record_field_keyword | record_field_quoted
  public static boolean record_field(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field")) return false;
    boolean r = false;
    // The resulting node is typed RBS_RECORD_FIELD whichever alternative matched, and
    // recover_record_field is used after a failure.
    Marker m = enter_section_(b, l, _NONE_, RBS_RECORD_FIELD, "<record field>");
    // Alternatives are tried in order, and each one pins after its key. Once a key is recognised,
    // later alternatives are not tried even if the rest is malformed. Every alternative reads its
    // own optional '?', so a failed alternative leaves the '?' for the next one.
    r = record_field_symbol(b, l + 1);
    if (!r) r = record_field_string(b, l + 1);
    if (!r) r = record_field_integer(b, l + 1);
    if (!r) r = record_field_bool(b, l + 1);
    if (!r) r = record_field_keyword(b, l + 1);
    if (!r) r = record_field_quoted(b, l + 1);
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_record_field);
    return r;
  }
  
  /* ********************************************************** */
  // '?'? (KTRUE | KFALSE) KFATARROW type
  static boolean record_field_bool(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_bool")) return false;
    boolean r = false;
    boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = record_field_bool_0(b, l + 1);
    r = r && record_field_bool_1(b, l + 1);
    // Pin 2 means the field is committed once the optional '?' and TRUE or FALSE are read. A
    // missing KFATARROW is then reported and the type is still attempted.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, RBS_KFATARROW));
    // As above, the call comes before && r, so the value type is parsed even after a missing
    // arrow.
    r = p && type(b, l + 1, -1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '?'?
  private static boolean record_field_bool_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_bool_0")) return false;
    consumeToken(b, RBS_KQUESTION);
    return true;
  }

  // KTRUE | KFALSE
  private static boolean record_field_bool_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_bool_1")) return false;
    boolean r = false;
    r = consumeToken(b, RBS_KTRUE);
    if (!r) r = consumeToken(b, RBS_KFALSE);
    return r;
  }
  
  /* ********************************************************** */
  // '?'? TINTEGER KFATARROW type
  static boolean record_field_integer(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_integer")) return false;
    // Lookahead accepting either '?' or an integer as the first token. A field starting with
    // anything else fails before a section opens.
    if (!nextTokenIs(b, "", RBS_KQUESTION, RBS_TINTEGER)) return false;
    boolean r = false;
    boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = record_field_integer_0(b, l + 1);
    // The integer and the fat arrow are read as one token run with its own pin argument, and p is
    // set from the outcome of the whole run.
    r = r && consumeTokens(b, 1, RBS_TINTEGER, RBS_KFATARROW);
    p = r;
    r = r && type(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '?'?
  private static boolean record_field_integer_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_integer_0")) return false;
    consumeToken(b, RBS_KQUESTION);
    return true;
  }
  
  /* ********************************************************** */
  // '?'? keyword type
  static boolean record_field_keyword(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_keyword")) return false;
    boolean r = false;
    boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = record_field_keyword_0(b, l + 1);
    r = r && keyword(b, l + 1);
    // After '?'? and a keyword the field is committed. Only the type follows, so no report_error_
    // wrapper is needed on a middle element.
    p = r; // pin = 2
    r = r && type(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '?'?
  private static boolean record_field_keyword_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_keyword_0")) return false;
    consumeToken(b, RBS_KQUESTION);
    return true;
  }
  
  /* ********************************************************** */
  // '?'? quoted_ident KCOLON type
  static boolean record_field_quoted(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_quoted")) return false;
    // Lookahead for '?' or the LXQUOTE that starts quoted_ident.
    if (!nextTokenIs(b, "", RBS_KQUESTION, RBS_LXQUOTE)) return false;
    boolean r = false;
    boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = record_field_quoted_0(b, l + 1);
    r = r && quoted_ident(b, l + 1);
    p = r; // pin = 2
    // Quoted keys use KCOLON rather than KFATARROW. For example, a quoted key followed by ":
    // String" takes this path.
    r = r && report_error_(b, consumeToken(b, RBS_KCOLON));
    r = p && type(b, l + 1, -1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '?'?
  private static boolean record_field_quoted_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_quoted_0")) return false;
    consumeToken(b, RBS_KQUESTION);
    return true;
  }
  
  /* ********************************************************** */
  // '?'? string KFATARROW type
  static boolean record_field_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_string")) return false;
    boolean r = false;
    boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = record_field_string_0(b, l + 1);
    r = r && string(b, l + 1);
    p = r; // pin = 2
    // Identical in shape to the symbol and bool alternatives: the key pins the field, and the
    // arrow and the type are reported if missing.
    r = r && report_error_(b, consumeToken(b, RBS_KFATARROW));
    r = p && type(b, l + 1, -1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '?'?
  private static boolean record_field_string_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_string_0")) return false;
    consumeToken(b, RBS_KQUESTION);
    return true;
  }
  
  /* ********************************************************** */
  // '?'? symbol KFATARROW type
  static boolean record_field_symbol(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_symbol")) return false;
    boolean r = false;
    boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = record_field_symbol_0(b, l + 1);
    r = r && symbol(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, RBS_KFATARROW));
    r = p && type(b, l + 1, -1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '?'?
  private static boolean record_field_symbol_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_symbol_0")) return false;
    consumeToken(b, RBS_KQUESTION);
    return true;
  }
  
  /* ********************************************************** */
  // record_field (KCOMMA record_field)*, recovering with recover_record_fields
  static boolean record_fields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_fields")) return false;
    boolean r = false;
    // Labelled "<record fields>" for error messages. recover_record_fields is used after a
    // failure.
    Marker m = enter_section_(b, l, _NONE_, null, "<record fields>");
    r = record_field(b, l + 1);
    r = r && record_fields_1(b, l + 1);
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_record_fields);
    return r;
  }

  // (KCOMMA record_field)*
  private static boolean record_fields_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_fields_1")) return false;
    // Each iteration reads ", field". For "a: A, b: B, c: C" the loop runs twice after the first
    // field and stops on the third attempt, when no comma is found.
    while (true) {
      int c = current_position_(b);
      if (!record_fields_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without advancing the builder, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "record_fields_1", c)) break;
    }
    return true;
  }

  // KCOMMA record_field
  private static boolean record_fields_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_fields_1_0")) return false;
    boolean r = false;
    // The comma and the field form one unit, so a comma that is not followed by a valid field
    // makes the whole iteration fail.
    Marker m = enter_section_(b);
    r = consumeToken(b, RBS_KCOMMA);
    // Because the group fails when no field follows, a trailing comma is left for
    // record_type_body_1 to take.
    r = r && record_field(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // KLBRACE record_type_body? KRBRACE
  public static boolean record_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_type")) return false;
    // Quick lookahead: only an opening brace can start a record type.
    if (!nextTokenIs(b, RBS_KLBRACE)) return false;
    boolean r = false;
    boolean p = false;
    // Opens a node typed RBS_RECORD_TYPE that wraps the braces and everything between them.
    Marker m = enter_section_(b, l, _NONE_, RBS_RECORD_TYPE, null);
    r = consumeToken(b, RBS_KLBRACE);
    p = r; // pin = 1
    // record_type_1 always returns true, so report_error_ never flags the body here. An empty "{
    // }" goes straight on to the closing brace.
    r = r && report_error_(b, record_type_1(b, l + 1));
    r = p && consumeToken(b, RBS_KRBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // record_type_body?
  private static boolean record_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_type_1")) return false;
    // The body is optional, so its result is ignored. Errors inside it are handled by its own
    // recovery predicate.
    record_type_body(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // record_fields KCOMMA?, recovering with recover_record_body
  static boolean record_type_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_type_body")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = record_fields(b, l + 1);
    // Accepts one trailing comma after the last field, as in "{ a: A, }".
    r = r && record_type_body_1(b, l + 1);
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_record_body);
    return r;
  }

  // KCOMMA?
  private static boolean record_type_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_type_body_1")) return false;
    consumeToken(b, RBS_KCOMMA);
    return true;
  }
  
  /* ********************************************************** */
  // !KRPAREN
  static boolean recoverParams(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recoverParams")) return false;
    boolean r = false;
    // A negative lookahead section: the predicate holds when the current token is not KRPAREN. It
    // is meant for recovery, to keep skipping tokens until a closing parenthesis.
    Marker m = enter_section_(b, l, _NOT_);
    // The consume attempt serves only as the test, and its result is inverted. At a KRPAREN the
    // predicate is false, so recovery stops before the parenthesis.
    r = !consumeToken(b, RBS_KRPAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  /* ********************************************************** */
  // &TANNOTATION
  static boolean recover_annotation_content(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_annotation_content")) return false;
    // A positive lookahead: true only when a TANNOTATION comes next. The early check skips opening
    // a section otherwise.
    if (!nextTokenIs(b, RBS_TANNOTATION)) return false;
    boolean r = false;
    // The _AND_ section makes this a lookahead, so a caller's recovery stops at the next
    // annotation token rather than past it.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, RBS_TANNOTATION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  
}
