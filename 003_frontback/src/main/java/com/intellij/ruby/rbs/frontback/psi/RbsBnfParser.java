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
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, 0, 1, null);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_ALIAS_MEMBER, "<alias member>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_ALIAS_SOURCE, "<alias source>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_ALIAS_TARGET, "<alias target>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_ANNOTATION, "<annotation>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, null, "<quoted annotation>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, null, "<annotation content>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_ATTR_VAR, null);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_ATTRIBUTE_MEMBER, "<attribute member>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_BLOCK, "<block>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, null, "<capitalized identifier>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_CLASS_ALIAS, "<class alias>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0, RbsElementTypesGenerated.RBS_CLASS_DECL, "<class decl>");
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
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
    PsiBuilder.Marker m = RbsParserUtil.enter_section_(b, l, 0);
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

}
