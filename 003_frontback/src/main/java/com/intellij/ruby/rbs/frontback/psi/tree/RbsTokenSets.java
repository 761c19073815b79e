/*
 * Groups RBS element types into shared TokenSet constants, so other code can check whether a token
 * or node belongs to a category with one membership test. The sets mix leaf token types, such as
 * keywords, punctuation and literals, with composite node types, such as declarations, members and
 * parameters, because TokenSet accepts any IElementType. Most sets are written out in full, so a
 * set that overlaps another, such as the comments-and-literals set, does not change when the other
 * is edited. Only RBS_ONE_SPACE_AFTER_ELEMENT_INSIDE_TYPE_PARAMS is built from another constant.
 * Every set is created once when the class is initialized, from the generated element types.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.psi.tree.TokenSet;

import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * Holds Ruby Type Language specific {@link TokenSet token sets}.
 */
public final class RbsTokenSets {
  /**
   * Token types that count as identifiers, the method-name token RBS_TMETHOD_NAME and
   * RBS_TNAMESPACE among them.
   */
  public static final TokenSet RBS_IDENTIFIERS = TokenSet.create(
    RBS_TMETHOD_NAME,
    RBS_TCLASSVAR,
    RBS_TGLOBALIDENT,
    RBS_TINTERFACEIDENT,
    RBS_TIVAR,
    RBS_TLIDENT,
    RBS_TNAMESPACE,
    RBS_TUIDENT,
    RBS_TUNDERSCOREIDENT
  );

  /**
   * Holds only the line-comment token; no other comment token type is listed.
   */
  public static final TokenSet RBS_COMMENTS = TokenSet.create(
    RBS_LINE_COMMENT
  );

  public static final TokenSet RBS_LITERALS = TokenSet.create(
    RBS_TANNOTATION,
    RBS_TSTRING,
    RBS_TSYMBOL
  );

  /**
   * Has the same four types as RBS_COMMENTS and RBS_LITERALS together, but they are written out
   * again rather than joined with orSet, so an edit to either of those sets must be repeated here.
   */
  public static final TokenSet RBS_COMMENTS_AND_LITERALS = TokenSet.create(
    RBS_LINE_COMMENT,
    RBS_TANNOTATION,
    RBS_TSTRING,
    RBS_TSYMBOL
  );

  /**
   * Each type here is also in RBS_RUBY_SPECIFIC_CALLS and RBS_KEYWORDS, so adding an attribute
   * keyword here alone puts the three sets out of step.
   */
  public static final TokenSet RBS_ATTRIBUTE_KEYWORDS = TokenSet.create(
    RBS_KATTRACCESSOR,
    RBS_KATTRREADER,
    RBS_KATTRWRITER
  );
  
  /**
   * Holds the attribute keywords plus public, private, include, extend and prepend; unlike
   * RBS_KEYWORDS it leaves out the inline visibility variants.
   */
  public static final TokenSet RBS_RUBY_SPECIFIC_CALLS = TokenSet.create(
    RBS_KATTRREADER,
    RBS_KATTRWRITER,
    RBS_KATTRACCESSOR,
    RBS_KPUBLIC,
    RBS_KPRIVATE,
    RBS_KINCLUDE,
    RBS_KEXTEND,
    RBS_KPREPEND
  );

  /**
   * Holds node types, not keyword tokens; RBS_VISIBILITY_MEMBER further down has the same two
   * members, and order has no effect on TokenSet membership.
   */
  public static final TokenSet RBS_VISIBILITY_MEMBERS = TokenSet.create(
    RBS_PUBLIC_MEMBER,
    RBS_PRIVATE_MEMBER
  );


  /**
   * Holds the reserved word tokens, including the attribute and visibility keywords that are also
   * grouped above; punctuation is kept in RBS_OPERATORS instead.
   */
  public static final TokenSet RBS_KEYWORDS = TokenSet.create(
    RBS_KALIAS,
    RBS_KAS,
    RBS_KATTRACCESSOR,
    RBS_KATTRREADER,
    RBS_KATTRWRITER,
    RBS_KBOOL,
    RBS_KBOT,
    RBS_KCLASS,
    RBS_KDEF,
    RBS_KEND,
    RBS_KEXTEND,
    RBS_KFALSE,
    RBS_KIN,
    RBS_KINCLUDE,
    RBS_KINCOMPATIBLE,
    RBS_KINSTANCE,
    RBS_KINTERFACE,
    RBS_KMODULE,
    RBS_KNIL,
    RBS_KOUT,
    RBS_KPREPEND,
    RBS_KPRIVATE,
    RBS_KPRIVATE_INLINE,
    RBS_KPUBLIC,
    RBS_KPUBLIC_INLINE,
    RBS_KSELF,
    RBS_KSELFQ,
    RBS_KSINGLETON,
    RBS_KTOP,
    RBS_KTRUE,
    RBS_KTYPE,
    RBS_KUNCHECKED,
    RBS_KUNTYPED,
    RBS_KTODO,
    RBS_KUSE,
    RBS_KVOID
  );

  /**
   * Holds punctuation and delimiter tokens, including brackets, braces and the comma, not only
   * operator symbols.
   */
  public static final TokenSet RBS_OPERATORS = TokenSet.create(
    RBS_KCOLON2,
    RBS_KCOLON,
    RBS_KLPAREN,
    RBS_KRPAREN,
    RBS_KLBRACKET,
    RBS_KRBRACKET,
    RBS_KLBRACE,
    RBS_KRBRACE,
    RBS_KCOMMA,
    RBS_KBAR,
    RBS_KAMP,
    RBS_KHAT,
    RBS_KARROW,
    RBS_KFATARROW,
    RBS_KEQ,
    RBS_KQUESTION,
    RBS_KEXCLAMATION,
    RBS_KSTAR2,
    RBS_KSTAR,
    RBS_KDOT3,
    RBS_KDOT,
    RBS_KLT
  );

  /**
   * Mixes composite name nodes, for methods and type aliases, with separator tokens; a membership
   * test works for both because TokenSet holds any IElementType.
   */
  public static final TokenSet RBS_CHILD_TYPE_NEED_CONT_INDENT = TokenSet.create(
    RBS_METHOD_NAME,
    RBS_TYPE_ALIAS_NAME,
    RBS_KCOLON,
    RBS_KEQ,
    RBS_KBAR,
    RBS_KAMP,
    RBS_KCOMMA
  );

  /**
   * Holds all six parameter node kinds: required, optional and rest, each in a positional and a
   * keyword form.
   */
  public static final TokenSet RBS_METHOD_PARAM_TYPES = TokenSet.create(
    RBS_REQUIRED_POSITIONAL,
    RBS_OPTIONAL_POSITIONAL,
    RBS_REST_POSITIONAL,
    RBS_REQUIRED_KEYWORD,
    RBS_OPTIONAL_KEYWORD,
    RBS_REST_KEYWORD
  );

  /**
   * Holds the two brace tokens plus the question mark token.
   */
  public static final TokenSet RBS_INDENT_ELEM_IN_BRACES = TokenSet.create(RBS_KLBRACE, RBS_KRBRACE, RBS_KQUESTION);
  /**
   * RBS_METHOD_MEMBER is in this set and also in RBS_NEED_2_NEW_LINE, so a method member matches
   * both; the set also holds the line comment and RBS_KEND tokens next to node types.
   */
  public static final TokenSet RBS_NEED_NEW_LINE = TokenSet.create(RBS_INCLUDE_MEMBER, RBS_EXTEND_MEMBER, RBS_PREPEND_MEMBER, RBS_ALIAS_MEMBER,
    RBS_VAR_TYPE_MEMBER, RBS_ATTRIBUTE_MEMBER, RBS_TYPE_DECL, RBS_CONST_DECL, RBS_GLOBAL_DECL, RBS_LINE_COMMENT, RBS_DECLARATION_MEMBERS,
    RBS_METHOD_MEMBER, RBS_KEND);
  public static final TokenSet RBS_NEED_2_NEW_LINE = TokenSet.create(RBS_CLASS_DECL, RBS_MODULE_DECL, RBS_INTERFACE_DECL, RBS_METHOD_MEMBER);
  /**
   * Shares most member and declaration types with RBS_NEED_NEW_LINE, but leaves out comments,
   * RBS_DECLARATION_MEMBERS, methods and RBS_KEND, and adds RBS_USE_DIRECTIVE.
   */
  public static final TokenSet RBS_NEED_2_NEW_LINE_BETWEEN_GROUP_ELEMENTS =
    TokenSet.create(RBS_INCLUDE_MEMBER, RBS_EXTEND_MEMBER, RBS_PREPEND_MEMBER, RBS_ALIAS_MEMBER,
                    RBS_VAR_TYPE_MEMBER, RBS_ATTRIBUTE_MEMBER, RBS_TYPE_DECL, RBS_CONST_DECL, RBS_GLOBAL_DECL,
                    RBS_USE_DIRECTIVE);

  /**
   * The arrow, bar, ampersand, less-than, equals and as tokens are also in
   * RBS_ONE_SPACE_AFTER_ELEMENTS, so each of them matches both sets.
   */
  public static final TokenSet RBS_ONE_SPACE_BEFORE_ELEMENTS = TokenSet.create(RBS_KARROW, RBS_KRBRACE, RBS_VAR_NAME,
                                                                               RBS_KBAR, RBS_KAMP, RBS_KLT,
                                                                               RBS_SUPER_CLASS, RBS_KEQ, RBS_KAS);

  /**
   * Mostly keyword and separator tokens; RBS_KRPAREN is also in RBS_NO_SPACE_BEFORE_ELEMENTS,
   * because the two sets cover opposite sides of a token.
   */
  public static final TokenSet RBS_ONE_SPACE_AFTER_ELEMENTS = TokenSet.create(RBS_KALIAS,
                                                                              RBS_KAMP,
                                                                              RBS_KARROW,
                                                                              RBS_KAS,
                                                                              RBS_KATTRACCESSOR,
                                                                              RBS_KATTRREADER,
                                                                              RBS_KATTRWRITER,
                                                                              RBS_KBAR,
                                                                              RBS_KCLASS,
                                                                              RBS_KCOLON,
                                                                              RBS_KCOMMA,
                                                                              RBS_KDEF,
                                                                              RBS_KEQ,
                                                                              RBS_KEXTEND,
                                                                              RBS_KEYWORD,
                                                                              RBS_KEYWORD_NAME,
                                                                              RBS_KINCLUDE,
                                                                              RBS_KINTERFACE,
                                                                              RBS_KLBRACE,
                                                                              RBS_KLT,
                                                                              RBS_KMODULE,
                                                                              RBS_KPREPEND,
                                                                              RBS_KRPAREN,
                                                                              RBS_KTYPE,
                                                                              RBS_KUSE,
                                                                              RBS_TUKEYWORD);


  /**
   * Holds a name node type and the self keyword token.
   */
  public static final TokenSet RBS_ONE_SPACE_BETWEEN_ALIAS_NAMES = TokenSet.create(RBS_METHOD_NAME, RBS_KSELF);

  /**
   * RBS_KQUESTION is also listed in RBS_NO_SPACE_BEFORE_ELEMENTS and RBS_INDENT_ELEM_IN_BRACES.
   */
  public static final TokenSet RBS_NO_SPACE_AFTER_ELEMENTS = TokenSet.create(RBS_KLBRACKET, RBS_KLPAREN, RBS_LDQUOTE, RBS_KSINGLETON, RBS_KHAT, RBS_KSTAR,
    RBS_KSTAR2, RBS_KCOLON2, RBS_NAMESPACE, RBS_KDOT, RBS_KQUESTION);

  public static final TokenSet RBS_NO_SPACE_BEFORE_ELEMENTS = TokenSet.create(RBS_KRBRACKET, RBS_KLBRACKET, RBS_KRPAREN, RBS_RDQUOTE, RBS_KQUESTION, RBS_KDOT,
    RBS_KCOMMA, RBS_MODULE_TYPE_PARAMS, RBS_KQUESTION);

  /**
   * Has the same three declaration types as RBS_FOLDED_ELEMENTS and RBS_CONTAINERS, but each is a
   * separate constant, so a change to one does not carry over to the others.
   */
  public static final TokenSet RBS_TOP_DECLARATIONS = TokenSet.create(RBS_CLASS_DECL, RBS_MODULE_DECL, RBS_INTERFACE_DECL);
  public static final TokenSet RBS_TOP_DECLARATIONS_TUNE = TokenSet.create(RBS_SUPER_CLASS, RBS_MODULE_SELF_TYPE, RBS_MODULE_TYPE_PARAMS);
  public static final TokenSet RBS_VISIBILITY_MEMBER = TokenSet.create(RBS_PRIVATE_MEMBER, RBS_PUBLIC_MEMBER);
  /**
   * Mixes the two use-clause node types with the RBS_KAS keyword token.
   */
  public static final TokenSet RBS_USE_MEMBER = TokenSet.create(RBS_USE_NAMESPACE, RBS_USE_ALIAS, RBS_KAS);

  public static final TokenSet RBS_NEW_CHILD_INDENT_CONT_AFTER_ENTER = TokenSet.create(RBS_METHOD_MEMBER, RBS_RECORD_FIELD, RBS_AND_TYPE, RBS_OR_TYPE,
    RBS_CONST_DECL, RBS_GLOBAL_DECL, RBS_TYPE_DECL, RBS_ALIAS_MEMBER, RBS_ATTRIBUTE_MEMBER);

  public static final TokenSet RBS_OPEN_QUOTES = TokenSet.create(RBS_LXQUOTE, RBS_LAQUOTE, RBS_LSQUOTE, RBS_LDQUOTE);
  public static final TokenSet RBS_CLOSE_QUOTES = TokenSet.create(RBS_RXQUOTE, RBS_RAQUOTE, RBS_RSQUOTE, RBS_RDQUOTE);
  /**
   * Holds the class-variable and instance-variable tokens; both are also in the completion
   * location set below.
   */
  public static final TokenSet RBS_VARIABLE_DECLARATION_NAMES =
    TokenSet.create(RBS_TCLASSVAR, RBS_TIVAR);
  /**
   * Holds the two variable tokens plus the symbol and string literal tokens, but not
   * RBS_TANNOTATION, even though RBS_LITERALS includes it.
   */
  public static final TokenSet
    RBS_KEYWORD_COMPLETION_LOCATION_BLACKLIST = TokenSet.create(RBS_TCLASSVAR, RBS_TIVAR, RBS_TSYMBOL, RBS_TSTRING);
  /**
   * Holds the type keyword, the double-colon token and the namespace token.
   */
  public static final TokenSet RBS_KEYWORD_COMPLETION_LOCATION_PREVIOUS_LEAF_BLACKLIST = TokenSet.create(RBS_KTYPE, RBS_KCOLON2, RBS_TNAMESPACE);
  /**
   * Mixes composite function, proc and type parameter nodes with the two bracket tokens.
   */
  public static final TokenSet RBS_METHOD_TYPE_ELEMENTS = TokenSet.create(RBS_SIMPLE_FUNCTION_TYPE, RBS_PROC_TYPE, RBS_TYPE_PARAM, RBS_KLBRACKET,
    RBS_KRBRACKET);
  /**
   * Holds the keyword tokens for the same three declaration kinds that are in RBS_CONTAINERS.
   */
  public static final TokenSet RBS_END_OPENERS = TokenSet.create(RBS_KMODULE, RBS_KINTERFACE, RBS_KCLASS);
  public static final TokenSet RBS_TOP_DECLARATION_ALIAS = TokenSet.create(RBS_MODULE_ALIAS, RBS_CLASS_ALIAS);
  public static final TokenSet RBS_TOP_DECLARATION_ALIAS_MEMBER = TokenSet.create(RBS_ALIAS_SOURCE, RBS_ALIAS_TARGET);

  /**
   * Holds the out and in variance keywords; the orSet below also uses this set.
   */
  public static final TokenSet RBS_MODULE_TYPE_PARAM_VARIANCE = TokenSet.create(RBS_KOUT, RBS_KIN);
  public static final TokenSet RBS_FOLDED_ELEMENTS = TokenSet.create(RBS_CLASS_DECL, RBS_MODULE_DECL, RBS_INTERFACE_DECL);

  /**
   * Built from RBS_MODULE_TYPE_PARAM_VARIANCE, so it must stay declared after that field, because
   * static finals are initialized in textual order.
   */
  public static final TokenSet RBS_ONE_SPACE_AFTER_ELEMENT_INSIDE_TYPE_PARAMS =
    TokenSet.orSet(RBS_MODULE_TYPE_PARAM_VARIANCE, TokenSet.create(RBS_KUNCHECKED, RBS_TUIDENT, RBS_KCOMMA));

  public static final TokenSet RBS_TYPE_PARAMS = TokenSet.create(RBS_MODULE_TYPE_PARAM, RBS_TYPE_PARAM);

  public static final TokenSet RBS_CONTAINERS = TokenSet.create(RBS_CLASS_DECL, RBS_MODULE_DECL, RBS_INTERFACE_DECL);
  /**
   * Includes every type in RBS_INTERFACE_STATEMENTS and adds nested declarations, constants,
   * attributes, variables, prepend, extend, class and module aliases and visibility members; type
   * and global declarations are not listed.
   */
  public static final TokenSet RBS_CLASS_STATEMENTS =
    TokenSet.create(RBS_CLASS_DECL, RBS_MODULE_DECL, RBS_INTERFACE_DECL, RBS_CONST_DECL, RBS_ATTRIBUTE_MEMBER, RBS_VAR_TYPE_MEMBER,
                    RBS_METHOD_MEMBER, RBS_PREPEND_MEMBER, RBS_INCLUDE_MEMBER, RBS_EXTEND_MEMBER, RBS_ALIAS_MEMBER, RBS_CLASS_ALIAS,
                    RBS_MODULE_ALIAS, RBS_PUBLIC_MEMBER, RBS_PRIVATE_MEMBER);

  public static final TokenSet RBS_INTERFACE_STATEMENTS = TokenSet.create(RBS_ALIAS_MEMBER, RBS_INCLUDE_MEMBER, RBS_METHOD_MEMBER);

  /**
   * The private constructor stops any code outside this class from creating an instance, so the
   * class serves only as a holder of constants.
   */
  private RbsTokenSets() {
  }
}
