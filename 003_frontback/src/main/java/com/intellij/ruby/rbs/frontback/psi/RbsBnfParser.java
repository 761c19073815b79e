/*
 * Builds the syntax tree for an RBS signature file by recursive descent over a PsiBuilder token
 * stream. Each grammar rule is a static method that takes the builder and a nesting depth, opens a
 * marker section, tries its parts in order and closes the section as a typed node or rolls it
 * back. Rules combine results in two flags: r says whether everything matched so far, and p
 * records a pin, after which the rule counts as matched and later gaps become reported errors
 * rather than a failure. All rules share one builder and thread the depth l + 1 into every nested
 * call for the recursion guard.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * Serves both the full parse entry, which returns an AST, and the light entry, which only drives
 * the builder. The class keeps no instance state; apart from parse_root_, every rule is static.
 */
public class RbsBnfParser implements PsiParser, LightPsiParser {

  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // parseLight fills the builder's tree, so getTreeBuilt can then return the finished root node.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The adapted builder replaces the caller's one for the rest of the parse, so every rule below
    // works on it together with EXTENDS_SETS_.
    b = RbsParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Depth 0 and this root marker enclose the whole file rule. The section is closed with t as
    // the root element type even when parsing fails.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // Passes TRUE_CONDITION as the final argument, where rules such as annotation_content pass a
    // recovery predicate.
    RbsParserUtil.exit_section_(b, 0, m, t, r, true, RbsParserUtil.TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  /**
   * Depth starts at 0 here, so file runs at depth 1 and each nested rule adds one.
   */
  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return file(b, l + 1);
  }

  /**
   * Groups of element types are handed to adapt_builder_. Each group puts related node types
   * together, such as the positional and keyword parameter kinds, or the type forms and, or and
   * simple.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    RbsParserUtil.create_token_set_(RbsElementTypesGenerated.RBS_PROC_TYPE, RbsElementTypesGenerated.RBS_SIMPLE_FUNCTION_TYPE),
    RbsParserUtil.create_token_set_(RbsElementTypesGenerated.RBS_ALIAS_SOURCE, RbsElementTypesGenerated.RBS_ALIAS_TARGET, RbsElementTypesGenerated.RBS_CLASS_NAME),
    RbsParserUtil.create_token_set_(RbsElementTypesGenerated.RBS_AND_TYPE, RbsElementTypesGenerated.RBS_OR_TYPE, RbsElementTypesGenerated.RBS_SIMPLE_TYPE, RbsElementTypesGenerated.RBS_TYPE),
    RbsParserUtil.create_token_set_(RbsElementTypesGenerated.RBS_OPTIONAL_KEYWORD, RbsElementTypesGenerated.RBS_OPTIONAL_POSITIONAL, RbsElementTypesGenerated.RBS_REQUIRED_KEYWORD, RbsElementTypesGenerated.RBS_REQUIRED_POSITIONAL,
                                RbsElementTypesGenerated.RBS_REST_KEYWORD, RbsElementTypesGenerated.RBS_REST_POSITIONAL),
  };

  /**
   * annotations "alias" (method_name method_name | KW_SELF "." method_name KW_SELF "." method_name) &lt;alias member&gt;
   */
  public static boolean alias_member(PsiBuilder b, int l) {
    // Returns false without consuming anything once the depth l passes the guard's limit, which
    // stops runaway recursion.
    if (!RbsParserUtil.recursion_guard_(b, l, "alias_member")) return false;
    // Cheap lookahead: unless the next token is an annotation prefix or "alias", the rule fails
    // before any marker is opened. The label names the expected element in error messages.
    if (!RbsParserUtil.nextTokenIs(b, "<alias member>", RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX, RbsElementTypesGenerated.RBS_KALIAS)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_ALIAS_MEMBER, "<alias member>");
    r = annotations(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KALIAS);
    // Pin point: once "alias" is consumed the member is committed, so a missing or broken name
    // pair is reported as an error instead of letting class_member try other alternatives.
    p = r;
    r = r && alias_member_2(b, l + 1);
    // Both binders are registered just before the section closes, so they attach to this alias
    // member node and let surrounding comments bind to the statement.
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    // With p true and r false the rule still reports success, which ends the caller's ordered
    // choice at this member.
    return r || p;
  }

  // method_name method_name | KW_SELF "." method_name KW_SELF "." method_name
  private static boolean alias_member_2(PsiBuilder b, int l) {
    // Ordered choice between the two name forms. The plain pair is tried first, and the
    // self-prefixed form is tried only if that fails.
    if (!RbsParserUtil.recursion_guard_(b, l, "alias_member_2")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = alias_member_2_0(b, l + 1);
    if (!r) r = alias_member_2_1(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Two consecutive method names, such as "alias new_name old_name". The second is tried only
   * after the first succeeds.
   */
  private static boolean alias_member_2_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "alias_member_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = method_name(b, l + 1);
    r = r && method_name(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The self-prefixed form needs "self." before both names. For "alias self.a self.b" the self and
   * dot tokens are consumed twice, each followed by a method name.
   */
  private static boolean alias_member_2_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "alias_member_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    // consumeTokens with pin 0 requires both tokens "self" and "." in sequence.
    r = RbsParserUtil.consumeTokens(b, 0, RbsElementTypesGenerated.RBS_KSELF, RbsElementTypesGenerated.RBS_KDOT);
    r = r && method_name(b, l + 1);
    r = r && RbsParserUtil.consumeTokens(b, 0, RbsElementTypesGenerated.RBS_KSELF, RbsElementTypesGenerated.RBS_KDOT);
    r = r && method_name(b, l + 1);
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * parse_class_name &lt;alias source&gt;
   */
  public static boolean alias_source(PsiBuilder b, int l) {
    // Wraps the class name parse in an RBS_ALIAS_SOURCE node, so the right side of a class alias
    // can be told apart from the left side in the tree.
    if (!RbsParserUtil.recursion_guard_(b, l, "alias_source")) return false;
    boolean r;
    // The frame name "<alias source>" is the label used when this node is expected but missing.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_ALIAS_SOURCE, "<alias source>");
    r = parse_class_name(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * parse_class_name &lt;alias target&gt;
   */
  public static boolean alias_target(PsiBuilder b, int l) {
    // Same shape as alias_source, but produces RBS_ALIAS_TARGET for the name before "=".
    if (!RbsParserUtil.recursion_guard_(b, l, "alias_target")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_ALIAS_TARGET, "<alias target>");
    r = parse_class_name(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * ANNOTATION_PREFIX annotation_body &lt;annotation&gt;
   */
  public static boolean annotation(PsiBuilder b, int l) {
    // An annotation is committed as soon as its prefix token is consumed.
    if (!RbsParserUtil.recursion_guard_(b, l, "annotation")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<annotation>", RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_ANNOTATION, "<annotation>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX);
    p = r;
    r = r && annotation_body(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * LAQUOTE annotation_content RAQUOTE &lt;quoted annotation&gt;
   */
  static boolean annotation_body(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "annotation_body")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<quoted annotation>", RbsElementTypesGenerated.RBS_LAQUOTE)) return false;
    boolean r, p;
    // No element type is given, so the section only groups the parse for pinning and error labels
    // and adds no node of its own.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, null, "<quoted annotation>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_LAQUOTE);
    p = r;
    // report_error_ lets the rule go on after a content failure. An error is reported, and r stays
    // false.
    r = r && RbsParserUtil.report_error_(b, annotation_content(b, l + 1));
    // p comes first in the conjunction, so the closing quote is still consumed after a failed
    // content parse, and the parser stays in step with the input.
    r = p && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_RAQUOTE) && r;
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * TANNOTATION &lt;annotation content&gt;
   */
  static boolean annotation_content(PsiBuilder b, int l) {
    // Expects exactly one TANNOTATION token between the quotes.
    if (!RbsParserUtil.recursion_guard_(b, l, "annotation_content")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, null, "<annotation content>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TANNOTATION);
    // On failure, recover_annotation_content takes over to skip input up to a point where parsing
    // can resume.
    RbsParserUtil.exit_section_(b, l, m, r, false, RbsBnfParser::recover_annotation_content);
    return r;
  }

  /**
   * annotations: annotation*
   */
  static boolean annotations(PsiBuilder b, int l) {
    // Zero or more annotations. The position is recorded before each one so the loop can spot an
    // iteration that consumed nothing.
    if (!RbsParserUtil.recursion_guard_(b, l, "annotations")) return false;
    int c = RbsParserUtil.current_position_(b);
    while (true) {
      if (!annotation(b, l + 1)) break;
      // Breaks the loop when an annotation succeeded without advancing, because that would
      // otherwise repeat forever.
      if (!RbsParserUtil.empty_element_parsed_guard_(b, "annotations", c)) break;
      c = RbsParserUtil.current_position_(b);
    }
    // Always succeeds, even with no annotations, so callers can chain it with && unconditionally.
    return true;
  }

  /**
   * "(" instance_variable? ")"
   */
  public static boolean attr_var(PsiBuilder b, int l) {
    // Parenthesised instance variable of an attribute, possibly empty as "()". It is pinned on
    // "(".
    if (!RbsParserUtil.recursion_guard_(b, l, "attr_var")) return false;
    if (!RbsParserUtil.nextTokenIs(b, RbsElementTypesGenerated.RBS_KLPAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_ATTR_VAR, null);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KLPAREN);
    p = r;
    r = r && RbsParserUtil.report_error_(b, attr_var_1(b, l + 1));
    // The closing ")" is attempted whenever "(" was consumed, even if the optional variable
    // reported an error.
    r = p && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KRPAREN) && r;
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // instance_variable?
  private static boolean attr_var_1(PsiBuilder b, int l) {
    // The result of instance_variable is ignored, which makes the variable optional.
    if (!RbsParserUtil.recursion_guard_(b, l, "attr_var_1")) return false;
    instance_variable(b, l + 1);
    return true;
  }

  /**
   * KW_SELF "."
   */
  public static boolean attribute_kind(PsiBuilder b, int l) {
    // Produces an RBS_ATTRIBUTE_KIND node for the "self." prefix that marks a singleton attribute.
    if (!RbsParserUtil.recursion_guard_(b, l, "attribute_kind")) return false;
    if (!RbsParserUtil.nextTokenIs(b, RbsElementTypesGenerated.RBS_KSELF)) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = RbsParserUtil.consumeTokens(b, 0, RbsElementTypesGenerated.RBS_KSELF, RbsElementTypesGenerated.RBS_KDOT);
    // This short exit form labels the node only when r is true.
    RbsParserUtil.exit_section_(b, m, RbsElementTypesGenerated.RBS_ATTRIBUTE_KIND, r);
    return r;
  }

  /**
   * annotations visibility_modifier? ("attr_reader" | "attr_writer" | "attr_accessor") attribute_kind? method_name attr_var? ":" type &lt;attribute member&gt;
   */
  public static boolean attribute_member(PsiBuilder b, int l) {
    // There is no lookahead check here, so every attempt opens a section and parses annotations
    // and visibility before the attribute keyword decides the match.
    if (!RbsParserUtil.recursion_guard_(b, l, "attribute_member")) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_ATTRIBUTE_MEMBER, "<attribute member>");
    r = annotations(b, l + 1);
    r = r && attribute_member_1(b, l + 1);
    r = r && attribute_member_2(b, l + 1);
    // Pinned after attr_reader, attr_writer or attr_accessor. For "attr_reader name: String"
    // everything after the keyword is committed.
    p = r;
    r = r && RbsParserUtil.report_error_(b, attribute_member_3(b, l + 1));
    // Each step after the pin runs whenever p holds, so a missing name still lets the parser look
    // for attr_var, ":" and the type.
    r = p && RbsParserUtil.report_error_(b, method_name(b, l + 1)) && r;
    r = p && RbsParserUtil.report_error_(b, attribute_member_5(b, l + 1)) && r;
    r = p && RbsParserUtil.report_error_(b, RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCOLON)) && r;
    // Precedence -1 is passed to type.
    r = p && type(b, l + 1, -1) && r;
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // visibility_modifier?
  private static boolean attribute_member_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "attribute_member_1")) return false;
    visibility_modifier(b, l + 1);
    return true;
  }

  // "attr_reader" | "attr_writer" | "attr_accessor"
  private static boolean attribute_member_2(PsiBuilder b, int l) {
    // Tries the three attribute keywords in order and consumes at most one.
    if (!RbsParserUtil.recursion_guard_(b, l, "attribute_member_2")) return false;
    boolean r;
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRREADER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRWRITER);
    if (!r) r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KATTRACCESSOR);
    return r;
  }

  // attribute_kind?
  private static boolean attribute_member_3(PsiBuilder b, int l) {
    // Optional "self." prefix; its result is ignored.
    if (!RbsParserUtil.recursion_guard_(b, l, "attribute_member_3")) return false;
    attribute_kind(b, l + 1);
    return true;
  }

  // attr_var?
  private static boolean attribute_member_5(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "attribute_member_5")) return false;
    attr_var(b, l + 1);
    return true;
  }

  /**
   * INCOMPATIBLE*
   */
  static boolean attributes(PsiBuilder b, int l) {
    // Zero or more INCOMPATIBLE tokens. It always returns true, so an empty run is accepted.
    if (!RbsParserUtil.recursion_guard_(b, l, "attributes")) return false;
    attributes_0(b, l + 1);
    return true;
  }

  // INCOMPATIBLE+
  private static boolean attributes_0(PsiBuilder b, int l) {
    // One or more INCOMPATIBLE tokens. The first is required, and the rest are taken in a loop.
    if (!RbsParserUtil.recursion_guard_(b, l, "attributes_0")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b);
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCOMPATIBLE);
    // Loops only after the first token matched. The progress guard stops an iteration that
    // consumed nothing.
    while (r) {
      int c = RbsParserUtil.current_position_(b);
      if (!RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KINCOMPATIBLE)) break;
      if (!RbsParserUtil.empty_element_parsed_guard_(b, "attributes_0", c)) break;
    }
    RbsParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * "?"? "{" block_body &lt;block&gt;
   */
  public static boolean block(PsiBuilder b, int l) {
    // A block type, optionally marked optional with "?", as in "? { () -> void }".
    if (!RbsParserUtil.recursion_guard_(b, l, "block")) return false;
    // Either "{" or "?" may start a block, because the "?" is optional.
    if (!RbsParserUtil.nextTokenIs(b, "<block>", RbsElementTypesGenerated.RBS_KLBRACE, RbsElementTypesGenerated.RBS_KQUESTION)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_BLOCK, "<block>");
    // block_0 always returns true, so r depends only on the "{" that follows.
    r = block_0(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KLBRACE);
    p = r;
    r = r && block_body(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "?"?
  private static boolean block_0(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "block_0")) return false;
    RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KQUESTION);
    return true;
  }

  /**
   * simple_function_type "}"
   */
  static boolean block_body(PsiBuilder b, int l) {
    // Parses the function signature and then the closing "}" inside an RBS_BLOCK node.
    if (!RbsParserUtil.recursion_guard_(b, l, "block_body")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
    r = simple_function_type(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KRBRACE);
    // recover_block_body skips input after a failed body, so a broken block does not derail the
    // enclosing member.
    RbsParserUtil.exit_section_(b, l, m, r, false, RbsBnfParser::recover_block_body);
    return r;
  }

  /**
   * "->"
   */
  static boolean block_postfix(PsiBuilder b, int l) {
    // Consumes a single "->" token. No recursion guard or marker is used, and l is ignored.
    return RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KARROW);
  }

  /**
   * TUIDENT &lt;capitalized identifier&gt;
   */
  static boolean capitalized_identifier(PsiBuilder b, int l) {
    // Accepts one TUIDENT token and labels errors as "<capitalized identifier>".
    if (!RbsParserUtil.recursion_guard_(b, l, "capitalized_identifier")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<capitalized identifier>", RbsElementTypesGenerated.RBS_TUIDENT)) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, null, "<capitalized identifier>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TUIDENT);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * annotations "class" alias_target "=" alias_source &lt;class alias&gt;
   */
  public static boolean class_alias(PsiBuilder b, int l) {
    // Shares its start, annotations then "class", with class_decl.
    if (!RbsParserUtil.recursion_guard_(b, l, "class_alias")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<class alias>", RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX, RbsElementTypesGenerated.RBS_KCLASS)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_CLASS_ALIAS, "<class alias>");
    r = annotations(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCLASS);
    r = r && alias_target(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEQ);
    // Pinned only after "=". For "class Foo < Bar" the "=" check fails while p is still false, so
    // the rule returns false and class_decl can still match. For "class Foo = Bar" the alias is
    // committed.
    p = r;
    r = r && alias_source(b, l + 1);
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * annotations "class" class_decl_header class_members "end" &lt;class decl&gt;
   */
  public static boolean class_decl(PsiBuilder b, int l) {
    // A class declaration runs from "class" through its header and members to "end".
    if (!RbsParserUtil.recursion_guard_(b, l, "class_decl")) return false;
    if (!RbsParserUtil.nextTokenIs(b, "<class decl>", RbsElementTypesGenerated.RBS_ANNOTATION_PREFIX, RbsElementTypesGenerated.RBS_KCLASS)) return false;
    boolean r, p;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_CLASS_DECL, "<class decl>");
    r = annotations(b, l + 1);
    r = r && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KCLASS);
    // Pinned right after "class", so anything starting with annotations and "class" that reaches
    // here becomes a class decl, with later errors reported inside it.
    p = r;
    r = r && RbsParserUtil.report_error_(b, class_decl_header(b, l + 1));
    r = p && RbsParserUtil.report_error_(b, class_members(b, l + 1)) && r;
    // "end" is tried whenever the pin holds, even after header or member errors.
    r = p && RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_KEND) && r;
    RbsParserUtil.register_hook_(b, RbsParserUtil.LEFT_BINDER, RbsParserUtil.STATEMENT_LEADING_COMMENTS_BINDER);
    RbsParserUtil.register_hook_(b, RbsParserUtil.RIGHT_BINDER, RbsParserUtil.STATEMENT_TRAILING_COMMENTS_BINDER);
    RbsParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * class_name module_type_params? super_class?
   */
  static boolean class_decl_header(PsiBuilder b, int l) {
    // The class name is required, and type parameters and the superclass are optional. For "class
    // Foo[T] < Bar" all three parts match in order.
    if (!RbsParserUtil.recursion_guard_(b, l, "class_decl_header")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
    r = class_name(b, l + 1);
    r = r && class_decl_header_1(b, l + 1);
    r = r && class_decl_header_2(b, l + 1);
    // recover_class_decl_header skips input after a broken header so member parsing can resume.
    RbsParserUtil.exit_section_(b, l, m, r, false, RbsBnfParser::recover_class_decl_header);
    return r;
  }

  // module_type_params?
  private static boolean class_decl_header_1(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "class_decl_header_1")) return false;
    module_type_params(b, l + 1);
    return true;
  }

  // super_class?
  private static boolean class_decl_header_2(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "class_decl_header_2")) return false;
    super_class(b, l + 1);
    return true;
  }

  /**
   * method_member | include_member | extend_member | prepend_member | var_type_member
   * | attribute_member | public_member | private_member | alias_member | signature
   */
  static boolean class_member(PsiBuilder b, int l) {
    // Ordered choice: the first member rule that succeeds wins. Because pinned rules such as
    // alias_member return true after their pin, a partly parsed member stops the search at that
    // alternative.
    if (!RbsParserUtil.recursion_guard_(b, l, "class_member")) return false;
    boolean r;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
    r = method_member(b, l + 1);
    if (!r) r = include_member(b, l + 1);
    if (!r) r = extend_member(b, l + 1);
    if (!r) r = prepend_member(b, l + 1);
    if (!r) r = var_type_member(b, l + 1);
    if (!r) r = attribute_member(b, l + 1);
    if (!r) r = public_member(b, l + 1);
    if (!r) r = private_member(b, l + 1);
    if (!r) r = alias_member(b, l + 1);
    // signature is the last alternative and is reached only when every member form before it
    // failed.
    if (!r) r = signature(b, l + 1);
    // recover_class_member skips input after a failed member, so one bad line does not end the
    // member list.
    RbsParserUtil.exit_section_(b, l, m, r, false, RbsBnfParser::recover_class_member);
    return r;
  }

  /**
   * declaration_members
   */
  static boolean class_members(PsiBuilder b, int l) {
    // Class bodies reuse declaration_members at the next depth level.
    return declaration_members(b, l + 1);
  }

  /*
   * Parses RBS signature text with a recursive-descent parser on top of PsiBuilder. Each static rule
   * takes the builder b and a nesting level l, returns whether it matched, and calls sub-rules with
   * l + 1. Each rule brackets its tokens with enter_section_ and exit_section_, so a match becomes a
   * tree node of the given element type and a failed match is rolled back. Pinned rules (p) commit
   * once their leading part is consumed: later failures are reported as errors, and the rule still
   * returns true. Rules share only the builder's token position and open markers, and every guarded
   * rule fails at once when recursion_guard_ refuses its level.
   */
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_CLASS_NAME, "<class name>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, null, "<class variable>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_CONST_DECL, "<const decl>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_DECLARATION_MEMBERS, "<declaration members>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_DEFAULT_TYPE, null);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_EXTEND_MEMBER, "<extend member>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_GENERICS_BOUND, null);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_GLOBAL_DECL, "<global declaration>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_IDENTIFIER_KEYWORDS, "<identifier keywords>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_INCLUDE_MEMBER, "<include member>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, null, "<instance variable>");
    r = RbsParserUtil.consumeToken(b, RbsElementTypesGenerated.RBS_TIVAR);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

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
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})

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
  /**
   * Holds no state: every rule is a static method, and the only thing the rules share is the builder
   * passed in, so the order of calls is the order in which the input is read.
   */

  /* ********************************************************** */
  // method_type (smart_bar method_type)* ['|' method_type_more]
  static boolean  method_types_sequence(PsiBuilder b, int l) {
    // Every rule starts with this depth check; when it fails, the rule returns false before
    // consuming a token or opening a marker.
    if (!RbsParserUtil.recursion_guard_(b, l, "method_types_sequence")) return false;
    boolean r, p;
    // The section gets no element type, so the method types parsed here become children of the
    // element the caller opened.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_MODULE_ALIAS, "<module alias>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_MODULE_DECL, "<module decl>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_MODULE_SELF_TYPE, "<module self type>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_MODULE_TYPE_PARAM, "<module type param>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, null, "<type parameter>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, null, "<type parameter>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, null, "<type parameter>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_MODULE_TYPE_PARAMS, "<type parameters>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_, RbsElementTypesGenerated.RBS_NAMESPACE, "<namespace>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NONE_);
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
  /**
   * The r = r && ... chains, and the assignments whose result is later overwritten, would otherwise
   * set off these two inspections in every method.
   */
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})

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
  /**
   * Every rule below is stateless and static, so all parse state lives in the PsiBuilder passed in
   * and in the markers each rule opens and closes.
   */
  @SuppressWarnings({"WeakerAccess", "SimplifiableIfStatement"})
  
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

  /*
   * Supplies the RBS parser's error-recovery predicates, each of which answers whether the parser
   * should keep skipping tokens at the current position. Every non-private predicate has the same
   * shape: it passes a recursion guard, opens a section on the builder, negates an inner check and
   * closes the section with that negated result. The inner checks are ordered chains of single-token
   * tests or calls to other rules. So the outer predicate is true while the current token is not a
   * boundary for its context, and false once one is reached. The boundary sets differ for block
   * bodies, class headers, class members, global declarations and interface members.
   */
  /**
   * Error-recovery predicates that skip tokens until a known member or block boundary is reached.
   */
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})

  // Keeps recovery going inside a block body until a block or proc-type postfix, an END keyword or
  // a newline identifier begins; for example, with RBS_KEND current the inner check is true and
  // this returns false.
  static boolean recover_block_body(PsiBuilder builder, int level) {
    // If the recursion guard fails the predicate returns false, which reads the same as having
    // reached a boundary.
    if (!recursion_guard_(builder, level, "recover_block_body")) return false;
    Marker marker_ = enter_section_(builder, level, _NOT_);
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
    Marker marker_ = enter_section_(builder, level, _NOT_);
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
    Marker marker_ = enter_section_(builder, level, _NOT_);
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
    Marker marker_ = enter_section_(builder, level, _NOT_);
    // The single-token test is negated directly here instead of going through a helper method.
    boolean result = !consumeToken(builder, RBS_KEND);
    exit_section_(builder, level, marker_, result, false, null);
    return result;
  }

  // At top level a broken declaration is skipped until the next annotation, keyword or identifier
  // token from the list below.
  static boolean recover_global_decl(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "recover_global_decl")) return false;
    Marker marker_ = enter_section_(builder, level, _NOT_);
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
    Marker marker_ = enter_section_(builder, level, _NOT_);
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
    Marker marker_ = enter_section_(builder, level, _NOT_);
    // As in the other predicates, the inner call runs one level deeper and its negation becomes
    // the result passed to exit_section_.
    boolean result = !recover_interface_members_0(builder, level + 1);
    exit_section_(builder, level, marker_, result, false, null);
    return result;
  }

  /*
   * Error-recovery predicates for an RBS grammar parser built on the IntelliJ PsiBuilder. Each
   * package-level recover_* rule answers whether the token at the builder's position may still be
   * skipped by an error-recovering rule. Each wrapper opens a section with flag _NOT_, calls a private
   * _0 helper, and returns the inverted result. The helper tries a fixed list of stop tokens, and in
   * places a newline-identifier check or another rule. Every method passes the nesting level l to
   * RbsParserUtil.recursion_guard_ and hands l + 1 to anything it calls. No state is kept between
   * calls; position and marker state live in the PsiBuilder.
   */
  /**
   * All shown members are static and receive the builder and depth as arguments, so they keep no
   * per-instance state.
   */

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

  // Negative lookahead (section flag _NOT_): succeeds while the stop tokens are not ahead
  static boolean recover_method_member_body(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_method_member_body")) return false;
    // Flag _NOT_ opens the section as lookahead, so exit_section_ can treat the probe below as a
    // check rather than as consumed input.
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NOT_);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NOT_);
    boolean r = !recover_module_type_param_0(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * No section is opened here: each alternative is a single consumeToken, and the caller's _NOT_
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NOT_);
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
   * Recovery inside the argument list of a qualified name; same _NOT_ negation as the other
   * wrappers.
   */
  static boolean recover_qualified_name_args_content(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_qualified_name_args_content")) return false;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NOT_);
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
   * token, with the same _NOT_ section and depth handling as the other wrappers.
   */
  static boolean recover_record_body(PsiBuilder b, int l) {
    if (!RbsParserUtil.recursion_guard_(b, l, "recover_record_body")) return false;
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, _NOT_);
    boolean r = !recover_record_body_0(b, l + 1);
    RbsParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * Implements error-recovery predicates for RBS record types and self-type bindings as grammar
   * rules over an IntelliJ PsiBuilder. Each package-level predicate opens a marker section, runs a
   * private helper that tries the current token against a fixed stop set, negates that result and
   * closes the section. It therefore answers true while parsing may keep skipping tokens. Helpers
   * try alternatives in order and stop at the first consumeToken or sub-rule call that succeeds.
   * Every method first passes its nesting level l to recursion_guard_ and returns false if refused,
   * and nested calls pass l + 1.
   */
  /**
   * All rule methods are static and share no state other than the PsiBuilder and depth argument
   * passed to them.
   */

  // Matches any token at which recovery inside a record body stops.
  private static boolean recover_record_body_0(PsiBuilder b, int l) {
    // Returns false when the guard rejects depth l, which reads as no stop token found.
    if (!recursion_guard_(b, l, "recover_record_body_0")) return false;
    boolean r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KDEF);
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
    // class_variable and instance_variable are sub-rules rather than single token types, so they
    // are called with l + 1 as their nesting level.
    if (!r) r = class_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = instance_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    // The closing brace ends this stop set; unlike the field sets, a comma or literal token does
    // not stop recovery here.
    if (!r) r = consumeToken(b, RBS_KRBRACE);
    return r;
  }

  // Recovery predicate: succeeds while the next token is not a record field stop token.
  static boolean recover_record_field(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_record_field")) return false;
    // The marker is opened with modifier _NOT_ around the lookahead, and exit_section_ receives the
    // negated result with false and null as its remaining arguments.
    Marker m = enter_section_(b, l, _NOT_);
    // Negation turns a stop-set match into a halt signal. For example, a next token of RBS_KRBRACE
    // makes the helper true and this predicate false, which ends recovery. A token outside the set
    // keeps it true.
    boolean r = !recover_record_field_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean recover_record_field_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_record_field_0")) return false;
    boolean r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KDEF);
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
    if (!r) r = class_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = instance_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    // On top of the shared declaration-start tokens, a field also stops recovery at a comma, a
    // quote opener, an integer, a symbol or one of the keyword tokens.
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    if (!r) r = consumeToken(b, RBS_KRBRACE);
    if (!r) r = consumeToken(b, RBS_LDQUOTE);
    if (!r) r = consumeToken(b, RBS_LSQUOTE);
    if (!r) r = consumeToken(b, RBS_LXQUOTE);
    if (!r) r = consumeToken(b, RBS_TINTEGER);
    if (!r) r = consumeToken(b, RBS_TLKEYWORD);
    if (!r) r = consumeToken(b, RBS_TLKEYWORD_Q_E);
    if (!r) r = consumeToken(b, RBS_TSYMBOL);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD_Q_E);
    return r;
  }

  // Recovery predicate: succeeds while the next token is not a record fields stop token.
  static boolean recover_record_fields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_record_fields")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Same negate-and-wrap shape as recover_record_field, but over the narrower set in
    // recover_record_fields_0.
    boolean r = !recover_record_fields_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean recover_record_fields_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_record_fields_0")) return false;
    boolean r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KDEF);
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
    if (!r) r = class_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = instance_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    // This set equals the record body set plus RBS_KCOMMA, so a comma between fields halts
    // recovery here but not in the body helper.
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    if (!r) r = consumeToken(b, RBS_KRBRACE);
    return r;
  }

  static boolean recover_self_type_binding_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_self_type_binding_body")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Negates recover_self_type_binding_body_0 in the same way, so it returns true only while that
    // helper fails to match at the cursor.
    boolean r = !recover_self_type_binding_body_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * Decides, where parsing an RBS signature has gone wrong, whether the current token may still be
   * skipped. Each package-level recover_ method opens a _NOT_ section, runs a check one level
   * deeper, and inverts the answer. That check is a private _0 helper, a single token test, or
   * type_decl_postfix. Apart from a recursion_guard_ refusal, each method therefore returns true
   * only while the next token is not in the stop set for its context. Because a _NOT_ section is
   * rolled back on exit, the consumeToken calls in the helpers act as lookahead and leave the
   * builder where it was. Nothing is shared between the methods except the PsiBuilder and the depth
   * value l that recursion_guard_ checks.
   */
  /*
   * Error-recovery predicates: each succeeds while the current token is not one
   * of the tokens that end the recovery.
   */

  /**
   * Tries each token type in turn and succeeds on the first match, consuming that one token. The
   * !r tests stop the chain at the first hit, so the order of the checks changes nothing in the
   * result. When no listed type matches, it returns false without moving. It also returns false
   * when recursion_guard_ refuses the depth l.
   */
  private static boolean recover_self_type_binding_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_self_type_binding_body_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KAMP);
    if (!r) r = consumeToken(b, RBS_KLPAREN);
    if (!r) r = consumeToken(b, RBS_KRPAREN);
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    if (!r) r = consumeToken(b, RBS_KARROW);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KQUESTION);
    if (!r) r = consumeToken(b, RBS_KLBRACKET);
    if (!r) r = consumeToken(b, RBS_KRBRACKET);
    if (!r) r = consumeToken(b, RBS_KHAT);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KBOOL);
    if (!r) r = consumeToken(b, RBS_KBOT);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KDEF);
    if (!r) r = consumeToken(b, RBS_KEND);
    if (!r) r = consumeToken(b, RBS_KEXTEND);
    if (!r) r = consumeToken(b, RBS_KFALSE);
    if (!r) r = consumeToken(b, RBS_KINCLUDE);
    if (!r) r = consumeToken(b, RBS_KINCOMPATIBLE);
    if (!r) r = consumeToken(b, RBS_KINSTANCE);
    if (!r) r = consumeToken(b, RBS_TINTEGER);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KNIL);
    if (!r) r = consumeToken(b, RBS_KPREPEND);
    if (!r) r = consumeToken(b, RBS_KPRIVATE);
    if (!r) r = consumeToken(b, RBS_KPRIVATE_INLINE);
    if (!r) r = consumeToken(b, RBS_KPUBLIC);
    if (!r) r = consumeToken(b, RBS_KPUBLIC_INLINE);
    if (!r) r = consumeToken(b, RBS_KSELF);
    if (!r) r = consumeToken(b, RBS_KSELFQ);
    if (!r) r = consumeToken(b, RBS_KSINGLETON);
    if (!r) r = consumeToken(b, RBS_TSYMBOL);
    if (!r) r = consumeToken(b, RBS_KTOP);
    if (!r) r = consumeToken(b, RBS_KTRUE);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = consumeToken(b, RBS_KUNTYPED);
    if (!r) r = consumeToken(b, RBS_KTODO);
    if (!r) r = consumeToken(b, RBS_KVOID);
    if (!r) r = consumeToken(b, RBS_KLBRACE);
    if (!r) r = consumeToken(b, RBS_KBAR);
    if (!r) r = consumeToken(b, RBS_KRBRACE);
    if (!r) r = consumeToken(b, RBS_LDQUOTE);
    if (!r) r = consumeToken(b, RBS_LSQUOTE);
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

  /**
   * Returns true while the next token cannot begin a top-level member. For RBS_KDEF the helper
   * fails and r becomes true, so the token may be skipped. For RBS_KCLASS the helper succeeds, r
   * is false, and recovery stops in front of the class keyword.
   */
  static boolean recover_top_level_member(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_top_level_member")) return false;
    boolean r;
    // With _NOT_, exit_section_ rolls the marker back whatever r is. Any token the helper consumed
    // is therefore returned to the stream and never becomes part of the tree.
    Marker m = enter_section_(b, l, _NOT_);
    // Passing l + 1 makes the nested rule count toward the depth that recursion_guard_ compares
    // against.
    r = !recover_top_level_member_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * The stop set is the annotation prefix, the scope operator RBS_KCOLON2, the declaration
   * keywords class, use, interface, module and type, and global, namespace, upper-case and
   * keyword-like identifiers. Member keywords such as def are absent, so they are skipped at top
   * level.
   */
  private static boolean recover_top_level_member_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_top_level_member_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    return r;
  }

  /**
   * The only stop token is RBS_RXQUOTE. Every other token is skippable, so recovery inside a
   * quoted span runs on up to its closing quote.
   */
  static boolean recover_toxquote(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_toxquote")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // consumeToken is called directly here rather than through a _0 helper, because the stop set
    // has a single member. The _NOT_ section still undoes the consumption.
    r = !consumeToken(b, RBS_RXQUOTE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Stops wherever type_decl_postfix would match at the current position. Whatever that rule
   * consumes is rolled back, so the postfix is left for the rule that follows.
   */
  static boolean recover_type_assign(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_assign")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The deeper rule runs at l + 1, so its own recursion guard sees the nesting.
    r = !type_decl_postfix(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Returns true until a token that closes the bracket or starts a new member or declaration
   * appears.
   */
  static boolean recover_type_list_in_brackets_content(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_list_in_brackets_content")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !recover_type_list_in_brackets_content_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Commas and type tokens are not in this set. A stray RBS_KCOMMA or RBS_TUIDENT inside brackets
   * is therefore skipped, while RBS_KRBRACKET or a keyword such as def ends the skipping.
   */
  private static boolean recover_type_list_in_brackets_content_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_list_in_brackets_content_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_KRBRACKET);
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
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = consumeToken(b, RBS_LXQUOTE);
    if (!r) r = consumeToken(b, RBS_TCLASSVAR);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TINTERFACEIDENT);
    if (!r) r = consumeToken(b, RBS_TIVAR);
    return r;
  }

  /**
   * Returns true while the token after a damaged type name is not one that can follow the name or
   * begin something new.
   */
  static boolean recover_type_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_name")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !recover_type_name_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Unlike the top-level set, this one includes RBS_KEQ and RBS_KLBRACKET, so recovery halts
   * before an = or a [ that follows the name. It also includes RBS_KSELF and the member keywords.
   * It lacks RBS_TUIDENT, so an extra upper-case identifier is skipped.
   */
  private static boolean recover_type_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_name_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_KEQ);
    if (!r) r = consumeToken(b, RBS_ANNOTATION_PREFIX);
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
    if (!r) r = consumeToken(b, RBS_KLBRACKET);
    return r;
  }

  /**
   * Returns true while the current token cannot continue or end a use clause.
   */
  static boolean recover_use_cls(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_use_cls")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !recover_use_cls_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * This set matches recover_top_level_member_0 plus RBS_KCOMMA. Recovery inside a use list
   * therefore also stops at the comma that separates entries. For example, with the tokens
   * TLIDENT, KCOMMA, TUIDENT, only the TLIDENT is skipped.
   */
  private static boolean recover_use_cls_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_use_cls_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    // RBS_KCOMMA is tested last. Since each test matches a distinct type, this position does not
    // change when the method returns false.
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    return r;
  }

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
  /**
   * The rule methods share no state except the PsiBuilder b passed through every call. Each nested
   * call passes l + 1, so recursion_guard_ can stop parsing that nests too deeply.
   */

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

  /*
   * Recursive-descent rules for RBS type declarations, type lists, bracketed type lists and type
   * parameters, each driving a shared PsiBuilder and a nesting level l. A rule checks the recursion
   * guard, often fails fast on the next token, opens a marker section, calls sub-rules at l + 1 and
   * closes the section with its result. Pinned rules return r || p, so once their leading token is
   * consumed they report success and the rest becomes error nodes. The only shared state is the
   * builder's position and marker stack, so every enter_section_ is paired with exactly one
   * exit_section_ in the same method.
   */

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
  /**
   * The rules keep no state of their own: all progress lives in the PsiBuilder passed in. That lets
   * any rule call any other in any order.
   */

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
}
