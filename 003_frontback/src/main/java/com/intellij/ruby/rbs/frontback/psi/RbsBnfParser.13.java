/*
 * Parses parts of RBS source into a PSI tree: `use` directives with their namespace, wildcard and
 * alias clauses, variable names, instance and class variable type declarations, inline visibility
 * modifiers, and type expressions joined by `|` and `&`. Every rule is a static method that takes
 * the shared PsiBuilder and a nesting level `l`, and passes `l + 1` to each subrule it calls. A
 * rule opens a marker section, tries its alternatives in order, and closes the section. On success
 * the section becomes a node of the given element type; on failure it is rolled back. Pinned rules
 * keep a node once their first token matches, even if later input is malformed, so the tree
 * survives typing errors.
 */
package com.intellij.ruby.rbs.frontback.psi;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * The rules keep no state of their own: all progress lives in the PsiBuilder passed in. That lets
 * any rule call any other in any order.
 */
public class RbsBnfParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // use_identifier
  public static boolean use_alias(PsiBuilder b, int l) {
    // The recursion guard fails the rule once the level `l` passes the library's nesting limit.
    // Deeply nested or self-recursive input then stops with an error instead of overflowing the
    // stack.
    if (!recursion_guard_(b, l, "use_alias")) return false;
    // `_NONE_` opens a plain section. The frame name "<use alias>" is what error messages show as
    // the expected element when no identifier follows.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_USE_ALIAS, "<use alias>");
    boolean r;
    r = use_identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "as" use_alias
  static boolean use_alias_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_alias_clause")) return false;
    // This cheap look-ahead returns false without opening a section, so an absent `as` costs
    // nothing and leaves the optional alias empty.
    if (!nextTokenIs(b, RBS_KAS)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, RBS_KAS);
    // With `as` consumed, `p` is true. The clause then reports success even if no identifier
    // follows: `exit_section_` records the error and keeps the partial clause instead of rolling
    // `as` back.
    p = r; // pin = 1
    r = r && use_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // use_cls ("," use_cls)*
  static boolean use_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_clauses")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The first clause pins the list. Once one clause parses, a broken later part still returns
    // true, so the directive keeps every clause already built.
    r = use_cls(b, l + 1);
    p = r; // pin = 1
    r = r && use_clauses_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ("," use_cls)*
  private static boolean use_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_clauses_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!use_clauses_1_0(b, l + 1)) break;
      // This guard stops the loop when an iteration consumed nothing. Without it a zero-width
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "use_clauses_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // "," use_cls
  private static boolean use_clauses_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_clauses_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, RBS_KCOMMA);
    // The comma pins each iteration. In `use A, ` the trailing comma stays consumed and the
    // missing clause is reported as an error; the loop does not backtrack to before the comma.
    p = r; // pin = 1
    r = r && use_cls(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // use_namespace_wildcard | (use_namespace use_alias_clause?) | use_namespace_open
  public static boolean use_cls(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_cls")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_USE_CLS, "<use cls>");
    boolean r;
    // Alternatives are tried in order and the first success wins. The wildcard goes first because
    // `::Foo::*` begins like a plain namespace. If no `*` follows, that section rolls back, and
    // the same tokens are parsed as a namespace with an optional alias. A bare qualifier is
    // accepted only last.
    r = use_namespace_wildcard(b, l + 1);
    if (!r) r = use_cls_1(b, l + 1);
    if (!r) r = use_namespace_open(b, l + 1);
    // `recover_use_cls` is the recovery predicate. After this clause, tokens are skipped while it
    // returns true, which confines garbage to one clause instead of the rest of the directive.
    exit_section_(b, l, m, r, false, RbsBnfParser::recover_use_cls);
    return r;
  }

  // use_namespace use_alias_clause?
  private static boolean use_cls_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_cls_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = use_namespace(b, l + 1);
    r = r && use_cls_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // use_alias_clause?
  private static boolean use_cls_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_cls_1_1")) return false;
    // The alias is optional, so its result is ignored and this wrapper always succeeds.
    use_alias_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "use" use_clauses
  public static boolean use_directive(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_directive")) return false;
    // Input that does not start with `use` fails at once, and no RBS_USE_DIRECTIVE marker is
    // created.
    if (!nextTokenIs(b, RBS_KUSE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_USE_DIRECTIVE, null);
    boolean r, p;
    r = consumeToken(b, RBS_KUSE);
    p = r; // pin = 1
    r = r && use_clauses(b, l + 1);
    // The edge binders are registered on the directive's marker before it closes. They decide
    // which comments just before and after the directive end up inside its node.
    register_hook_(b, LEFT_BINDER, STATEMENT_LEADING_COMMENTS_BINDER);
    register_hook_(b, RIGHT_BINDER, STATEMENT_TRAILING_COMMENTS_BINDER);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // capitalized_identifier | lowercased_identifier | interface_identifier
  static boolean use_identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_identifier")) return false;
    boolean r;
    // The identifier forms are tried in the order shown, and the first that matches is taken.
    r = capitalized_identifier(b, l + 1);
    if (!r) r = lowercased_identifier(b, l + 1);
    if (!r) r = interface_identifier(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (use_namespace_qualifier? use_identifier) | use_identifier
  public static boolean use_namespace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_USE_NAMESPACE, "<use namespace>");
    boolean r;
    // The first alternative makes the qualifier optional, so a bare identifier such as `Foo` and a
    // qualified `::Bar::Foo` both become one RBS_USE_NAMESPACE node.
    r = use_namespace_0(b, l + 1);
    if (!r) r = use_identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // use_namespace_qualifier? use_identifier
  private static boolean use_namespace_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = use_namespace_0_0(b, l + 1);
    r = r && use_namespace_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // use_namespace_qualifier?
  private static boolean use_namespace_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_0_0")) return false;
    use_namespace_qualifier(b, l + 1);
    return true;
  }

  // use_identifier
  private static boolean use_namespace_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = use_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // use_namespace_qualifier
  public static boolean use_namespace_open(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_open")) return false;
    // The guard checks for `::` or a namespace token before any work. A clause like `use ::` thus
    // becomes an RBS_USE_NAMESPACE node holding only the qualifier.
    if (!nextTokenIs(b, "<use namespace open>", RBS_KCOLON2, RBS_TNAMESPACE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_USE_NAMESPACE, "<use namespace open>");
    boolean r;
    r = use_namespace_qualifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ("::"tNAMESPACE?) | tNAMESPACE
  static boolean use_namespace_qualifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_qualifier")) return false;
    // There is no frame name here, so these tokens are checked without a message of this rule's
    // own. Either `::` with an optional namespace token after it matches (`::` alone or
    // `::Foo::`), or a namespace token without a leading `::`.
    if (!nextTokenIs(b, "", RBS_KCOLON2, RBS_TNAMESPACE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = use_namespace_qualifier_0(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // "::"tNAMESPACE?
  private static boolean use_namespace_qualifier_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_qualifier_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, RBS_KCOLON2);
    r = r && use_namespace_qualifier_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tNAMESPACE?
  private static boolean use_namespace_qualifier_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_qualifier_0_1")) return false;
    consumeToken(b, RBS_TNAMESPACE);
    return true;
  }

  /* ********************************************************** */
  // use_namespace_wildcard_qualifier? "*"
  public static boolean use_namespace_wildcard(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_wildcard")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_USE_NAMESPACE_WILDCARD, "<use namespace wildcard>");
    boolean r;
    // The qualifier part always succeeds, so the rule hinges on `*`. `::Foo::*` gives a wildcard
    // whose qualifier is its own RBS_USE_NAMESPACE child; a lone `*` gives a wildcard with no
    // child.
    r = use_namespace_wildcard_0(b, l + 1);
    r = r && consumeToken(b, RBS_KSTAR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // use_namespace_wildcard_qualifier?
  private static boolean use_namespace_wildcard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_wildcard_0")) return false;
    use_namespace_wildcard_qualifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // use_namespace_qualifier
  public static boolean use_namespace_wildcard_qualifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_namespace_wildcard_qualifier")) return false;
    // The qualifier is wrapped in RBS_USE_NAMESPACE, so a wildcard's prefix has the same element
    // type as the prefix of a plain namespace clause.
    if (!nextTokenIs(b, "<use namespace wildcard qualifier>", RBS_KCOLON2, RBS_TNAMESPACE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_USE_NAMESPACE, "<use namespace wildcard qualifier>");
    boolean r;
    r = use_namespace_qualifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // lowercased_identifier | interface_identifier | quoted_ident | underscore_identifier | keywordAsIdentifier
  public static boolean var_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "var_name")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_VAR_NAME, "<var name>");
    boolean r;
    r = lowercased_identifier(b, l + 1);
    if (!r) r = interface_identifier(b, l + 1);
    if (!r) r = quoted_ident(b, l + 1);
    if (!r) r = underscore_identifier(b, l + 1);
    // Keywords used as names come last, so a name is read as a keyword only when no identifier
    // form matches.
    if (!r) r = keywordAsIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // var_name?
  static boolean var_name_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "var_name_opt")) return false;
    // Succeeds on empty input, so callers can place an unnamed slot without a branch of their own.
    var_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (instance_variable ":" type) | (class_variable ":" type) | (kSELF "." instance_variable ":" type)
  public static boolean var_type_member(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "var_type_member")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_VAR_TYPE_MEMBER, "<var type member>");
    boolean r;
    // Each alternative rolls back completely on failure, so `self.@x: T` can fall through the
    // first two forms and still parse from its first token in the third.
    r = var_type_member_0(b, l + 1);
    if (!r) r = var_type_member_1(b, l + 1);
    if (!r) r = var_type_member_2(b, l + 1);
    register_hook_(b, LEFT_BINDER, STATEMENT_LEADING_COMMENTS_BINDER);
    register_hook_(b, RIGHT_BINDER, STATEMENT_TRAILING_COMMENTS_BINDER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // instance_variable ":" type
  private static boolean var_type_member_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "var_type_member_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = instance_variable(b, l + 1);
    r = r && consumeToken(b, RBS_KCOLON);
    // Passing priority -1 lets the type use both `|` and `&`, so `@x: A | B & C` becomes one type.
    r = r && type(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // class_variable ":" type
  private static boolean var_type_member_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "var_type_member_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = class_variable(b, l + 1);
    r = r && consumeToken(b, RBS_KCOLON);
    r = r && type(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // kSELF "." instance_variable ":" type
  private static boolean var_type_member_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "var_type_member_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // With pin 0, both `self` and `.` must match, or nothing is consumed and the whole alternative
    // fails.
    r = consumeTokens(b, 0, RBS_KSELF, RBS_KDOT);
    r = r && instance_variable(b, l + 1);
    r = r && consumeToken(b, RBS_KCOLON);
    r = r && type(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // kPUBLIC_INLINE | kPRIVATE_INLINE
  public static boolean visibility_modifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "visibility_modifier")) return false;
    if (!nextTokenIs(b, "<visibility modifier>", RBS_KPRIVATE_INLINE, RBS_KPUBLIC_INLINE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RBS_VISIBILITY_MODIFIER, "<visibility modifier>");
    boolean r;
    // The look-ahead above already ruled out any other token, so one of these two consumes always
    // succeeds.
    r = consumeToken(b, RBS_KPUBLIC_INLINE);
    if (!r) r = consumeToken(b, RBS_KPRIVATE_INLINE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // simple_type (or_type | and_type)*
  public static boolean type(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "type")) return false;
    // `addVariant` records "<type>" as an expected element for error messages at this position
    // before anything is parsed.
    addVariant(b, "<type>");
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<type>");
    boolean r, p;
    r = simple_type(b, l + 1);
    // Once a simple type has parsed, the rule returns true even if an operand after an operator
    // fails. That error is recorded inside the partial tree.
    p = r; // pin = 1
    r = r && type_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (or_type | and_type)*
  public static boolean type_0(PsiBuilder b, int l, int g) {
    // `g` is the priority of the operand being parsed. `|` is taken only while `g < 0`, and `&`
    // while `g < 1`. A right operand parsed at priority 0 can use `&` but not `|`, so `&` binds
    // tighter. `A | B & C` gives OR(A, AND(B, C)). `A & B | C` stops the inner call at `|` and
    // gives OR(AND(A, B), C). `A | B | C` nests to the left.
    if (!recursion_guard_(b, l, "type_0")) return false;
    boolean r = true;
    while (true) {
      // A `_LEFT_` section takes over the element just finished to its left. That makes the
      // operator node enclose the left operand parsed before the operator.
      PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 0 && consumeTokenSmart(b, RBS_KBAR)) {
        r = type(b, l, 0);
        // The pin flag completes the RBS_OR_TYPE node even when the right operand is missing. Then
        // `r` is false and the error stays inside the node.
        exit_section_(b, l, m, RBS_OR_TYPE, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, RBS_KAMP)) {
        r = type(b, l, 1);
        exit_section_(b, l, m, RBS_AND_TYPE, r, true, null);
      }
      else {
        // No operator follows, so the empty section is dropped and the loop ends. The result is
        // true if no operator was seen, or else the outcome of the last right operand.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // (kVOID | kUNTYPED | kTODO | kBOOL | kNIL | kTOP | kBOT | kSELF | kSELFQ | kINSTANCE | kCLASS |
  //         kTRUE | kFALSE | tINTEGER | string | symbol | qualified_name_with_args |
  //         type_list_in_brackets | type_in_parens | singleton_type | kHAT proc_type | record_type)
  // "?"?
  public static boolean simple_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_type")) return false;
    // `_COLLAPSE_` lets the library drop the RBS_SIMPLE_TYPE wrapper when it would only enclose a
    // single inner element of the same extent. This avoids an extra level over nodes like a record
    // or a parenthesized type.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, RBS_SIMPLE_TYPE, "<simple type>");
    boolean r;
    r = simple_type_0(b, l + 1);
    r = r && simple_type_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // kVOID | kUNTYPED | kTODO | kBOOL | kNIL | kTOP | kBOT | kSELF | kSELFQ | kINSTANCE | kCLASS |
  //         kTRUE | kFALSE | tINTEGER | string | symbol | qualified_name_with_args |
  //         type_list_in_brackets | type_in_parens | singleton_type | kHAT proc_type | record_type
  private static boolean simple_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_type_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // This is an ordered choice: single keyword tokens are tried first, then the compound forms,
    // and the first match wins. A proc type is taken only after `^`.
    r = consumeTokenSmart(b, RBS_KVOID);
    if (!r) r = consumeTokenSmart(b, RBS_KUNTYPED);
    if (!r) r = consumeTokenSmart(b, RBS_KTODO);
    if (!r) r = consumeTokenSmart(b, RBS_KBOOL);
    if (!r) r = consumeTokenSmart(b, RBS_KNIL);
    if (!r) r = consumeTokenSmart(b, RBS_KTOP);
    if (!r) r = consumeTokenSmart(b, RBS_KBOT);
    if (!r) r = consumeTokenSmart(b, RBS_KSELF);
    if (!r) r = consumeTokenSmart(b, RBS_KSELFQ);
    if (!r) r = consumeTokenSmart(b, RBS_KINSTANCE);
    if (!r) r = consumeTokenSmart(b, RBS_KCLASS);
    if (!r) r = consumeTokenSmart(b, RBS_KTRUE);
    if (!r) r = consumeTokenSmart(b, RBS_KFALSE);
    if (!r) r = consumeTokenSmart(b, RBS_TINTEGER);
    if (!r) r = string(b, l + 1);
    if (!r) r = symbol(b, l + 1);
    if (!r) r = qualified_name_with_args(b, l + 1);
    if (!r) r = type_list_in_brackets(b, l + 1);
    if (!r) r = type_in_parens(b, l + 1);
    if (!r) r = singleton_type(b, l + 1);
    if (!r) r = simple_type_0_20(b, l + 1);
    if (!r) r = record_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // kHAT proc_type
  private static boolean simple_type_0_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_type_0_20")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, RBS_KHAT);
    r = r && proc_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("?")?
  private static boolean simple_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_type_1")) return false;
    // An optional trailing `?` is consumed into the same simple type, so `Integer?` is one node.
    // Its absence never fails the rule.
    consumeTokenSmart(b, RBS_KQUESTION);
    return true;
  }

  /**
   * A parser object that calls `incomplete_interface_identifier` one level deeper. Callers can
   * pass it where a `GeneratedParserUtilBase.Parser` is expected.
   */
  static final GeneratedParserUtilBase.Parser incomplete_identifier_0_0_parser_ = (b, l) -> incomplete_interface_identifier(b, l + 1);
  /**
   * Holds the very same lambda instance, so both rule names parse exactly alike.
   */
  static final GeneratedParserUtilBase.Parser incomplete_interface_name_0_0_parser_ = incomplete_identifier_0_0_parser_;
}
