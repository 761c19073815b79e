/*
 * Declares IElementType constants for grammar rules, keywords, punctuation and token kinds. Each
 * one is built by passing its name string to RbsElementTypes.createElementType when the interface
 * initializes. That factory picks the runtime class: some declaration and member rules come back
 * as the shared INSTANCE of their own element-type class, the comment and identifier-like tokens
 * get reparseable token types, and everything else becomes a new RbsElementType whose debug name
 * is the string. Unmapped names yield a new object on every call, so identity comparisons must use
 * these fields, not a second factory call with the same string.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.psi.tree.IElementType;

/**
 * Interface fields are implicitly public static final, so implementers use them unqualified. They
 * are initialized in declaration order, and resolving the singletons also initializes their
 * classes.
 */
public interface RbsElementTypesGenerated {

  /**
   * The string equals RbsAliasDeclarationElementType.NAME, so this field is that class's INSTANCE:
   * RBS_ALIAS_MEMBER == RbsAliasDeclarationElementType.INSTANCE is true.
   */
  IElementType RBS_ALIAS_MEMBER = RbsElementTypes.createElementType("RBS_ALIAS_MEMBER");
  /**
   * No case matches RBS_ALIAS_SOURCE, so the default branch builds a new RbsElementType with that
   * debug name. Rule names here without a case label get the same treatment.
   */
  IElementType RBS_ALIAS_SOURCE = RbsElementTypes.createElementType("RBS_ALIAS_SOURCE");
  IElementType RBS_ALIAS_TARGET = RbsElementTypes.createElementType("RBS_ALIAS_TARGET");
  IElementType RBS_AND_TYPE = RbsElementTypes.createElementType("RBS_AND_TYPE");
  IElementType RBS_ANNOTATION = RbsElementTypes.createElementType("RBS_ANNOTATION");
  IElementType RBS_ATTRIBUTE_KIND = RbsElementTypes.createElementType("RBS_ATTRIBUTE_KIND");
  /**
   * Resolves to RbsAttributeDeclarationElementType.INSTANCE through its NAME constant. If that
   * NAME changed and this string did not, the field would fall through to a plain RbsElementType.
   */
  IElementType RBS_ATTRIBUTE_MEMBER = RbsElementTypes.createElementType("RBS_ATTRIBUTE_MEMBER");
  IElementType RBS_ATTR_VAR = RbsElementTypes.createElementType("RBS_ATTR_VAR");
  IElementType RBS_BLOCK = RbsElementTypes.createElementType("RBS_BLOCK");
  /**
   * Class aliases resolve to RbsClassAliasDeclarationElementType.INSTANCE, while RBS_MODULE_ALIAS
   * below reaches a different singleton through a literal case.
   */
  IElementType RBS_CLASS_ALIAS = RbsElementTypes.createElementType("RBS_CLASS_ALIAS");
  /**
   * Resolves to RbsClassDeclarationElementType.INSTANCE, whose class extends
   * RbsReparseableElementType instead of RbsElementType directly.
   */
  IElementType RBS_CLASS_DECL = RbsElementTypes.createElementType("RBS_CLASS_DECL");
  IElementType RBS_CLASS_NAME = RbsElementTypes.createElementType("RBS_CLASS_NAME");
  /**
   * Resolves to RbsConstantDeclarationElementType.INSTANCE through its NAME constant.
   */
  IElementType RBS_CONST_DECL = RbsElementTypes.createElementType("RBS_CONST_DECL");
  IElementType RBS_DECLARATION_MEMBERS = RbsElementTypes.createElementType("RBS_DECLARATION_MEMBERS");
  IElementType RBS_DEFAULT_TYPE = RbsElementTypes.createElementType("RBS_DEFAULT_TYPE");
  /**
   * Matches RbsExtendCallElementType.NAME and returns its INSTANCE, an
   * RbsModuleInclusionCallElementType subclass.
   */
  IElementType RBS_EXTEND_MEMBER = RbsElementTypes.createElementType("RBS_EXTEND_MEMBER");
  IElementType RBS_GENERICS_BOUND = RbsElementTypes.createElementType("RBS_GENERICS_BOUND");
  /**
   * Resolves to RbsGlobalDeclarationElementType.INSTANCE through its NAME constant.
   */
  IElementType RBS_GLOBAL_DECL = RbsElementTypes.createElementType("RBS_GLOBAL_DECL");
  IElementType RBS_IDENTIFIER_KEYWORDS = RbsElementTypes.createElementType("RBS_IDENTIFIER_KEYWORDS");
  /**
   * Matched by the literal case "RBS_INCLUDE_MEMBER" rather than a NAME constant. Renaming this
   * string without editing that case turns it into a plain RbsElementType.
   */
  IElementType RBS_INCLUDE_MEMBER = RbsElementTypes.createElementType("RBS_INCLUDE_MEMBER");
  /**
   * Resolves to RbsInterfaceDeclarationElementType.INSTANCE through a literal case label.
   */
  IElementType RBS_INTERFACE_DECL = RbsElementTypes.createElementType("RBS_INTERFACE_DECL");
  IElementType RBS_INTERFACE_NAME = RbsElementTypes.createElementType("RBS_INTERFACE_NAME");
  IElementType RBS_KEYWORD = RbsElementTypes.createElementType("RBS_KEYWORD");
  IElementType RBS_KEYWORD_NAME = RbsElementTypes.createElementType("RBS_KEYWORD_NAME");
  /**
   * Resolves to RbsMethodDeclarationElementType.INSTANCE through the literal case
   * "RBS_METHOD_MEMBER".
   */
  IElementType RBS_METHOD_MEMBER = RbsElementTypes.createElementType("RBS_METHOD_MEMBER");
  IElementType RBS_METHOD_NAME = RbsElementTypes.createElementType("RBS_METHOD_NAME");
  IElementType RBS_METHOD_TYPE = RbsElementTypes.createElementType("RBS_METHOD_TYPE");
  IElementType RBS_METHOD_TYPE_MORE = RbsElementTypes.createElementType("RBS_METHOD_TYPE_MORE");
  /**
   * RBS_MODULE_ALIAS and RBS_MODULE_DECL both use literal case labels, returning the INSTANCE of
   * RbsModuleAliasDeclarationElementType and RbsModuleDeclarationElementType respectively.
   */
  IElementType RBS_MODULE_ALIAS = RbsElementTypes.createElementType("RBS_MODULE_ALIAS");
  IElementType RBS_MODULE_DECL = RbsElementTypes.createElementType("RBS_MODULE_DECL");
  IElementType RBS_MODULE_SELF_TYPE = RbsElementTypes.createElementType("RBS_MODULE_SELF_TYPE");
  IElementType RBS_MODULE_TYPE_PARAM = RbsElementTypes.createElementType("RBS_MODULE_TYPE_PARAM");
  IElementType RBS_MODULE_TYPE_PARAMS = RbsElementTypes.createElementType("RBS_MODULE_TYPE_PARAMS");
  IElementType RBS_NAMESPACE = RbsElementTypes.createElementType("RBS_NAMESPACE");
  IElementType RBS_OPTIONAL_KEYWORD = RbsElementTypes.createElementType("RBS_OPTIONAL_KEYWORD");
  IElementType RBS_OPTIONAL_POSITIONAL = RbsElementTypes.createElementType("RBS_OPTIONAL_POSITIONAL");
  IElementType RBS_OR_TYPE = RbsElementTypes.createElementType("RBS_OR_TYPE");
  /**
   * Resolves to RbsPrependCallElementType.INSTANCE through the literal case "RBS_PREPEND_MEMBER".
   */
  IElementType RBS_PREPEND_MEMBER = RbsElementTypes.createElementType("RBS_PREPEND_MEMBER");
  IElementType RBS_PRIVATE_MEMBER = RbsElementTypes.createElementType("RBS_PRIVATE_MEMBER");
  IElementType RBS_PROC_TYPE = RbsElementTypes.createElementType("RBS_PROC_TYPE");
  IElementType RBS_PUBLIC_MEMBER = RbsElementTypes.createElementType("RBS_PUBLIC_MEMBER");
  IElementType RBS_QUALIFIED_NAME = RbsElementTypes.createElementType("RBS_QUALIFIED_NAME");
  IElementType RBS_RECORD_FIELD = RbsElementTypes.createElementType("RBS_RECORD_FIELD");
  IElementType RBS_RECORD_TYPE = RbsElementTypes.createElementType("RBS_RECORD_TYPE");
  IElementType RBS_REQUIRED_KEYWORD = RbsElementTypes.createElementType("RBS_REQUIRED_KEYWORD");
  IElementType RBS_REQUIRED_POSITIONAL = RbsElementTypes.createElementType("RBS_REQUIRED_POSITIONAL");
  IElementType RBS_REST_KEYWORD = RbsElementTypes.createElementType("RBS_REST_KEYWORD");
  IElementType RBS_REST_POSITIONAL = RbsElementTypes.createElementType("RBS_REST_POSITIONAL");
  IElementType RBS_SELF_TYPE_BINDING = RbsElementTypes.createElementType("RBS_SELF_TYPE_BINDING");
  IElementType RBS_SIMPLE_FUNCTION_TYPE = RbsElementTypes.createElementType("RBS_SIMPLE_FUNCTION_TYPE");
  IElementType RBS_SIMPLE_TYPE = RbsElementTypes.createElementType("RBS_SIMPLE_TYPE");
  IElementType RBS_SUPER_CLASS = RbsElementTypes.createElementType("RBS_SUPER_CLASS");
  IElementType RBS_TYPE = RbsElementTypes.createElementType("RBS_TYPE");
  IElementType RBS_TYPE_ALIAS_NAME = RbsElementTypes.createElementType("RBS_TYPE_ALIAS_NAME");
  /**
   * Resolves to RbsTypeDeclarationElementType.INSTANCE through a literal case label.
   */
  IElementType RBS_TYPE_DECL = RbsElementTypes.createElementType("RBS_TYPE_DECL");
  IElementType RBS_TYPE_LIST = RbsElementTypes.createElementType("RBS_TYPE_LIST");
  IElementType RBS_TYPE_PARAM = RbsElementTypes.createElementType("RBS_TYPE_PARAM");
  IElementType RBS_USE_ALIAS = RbsElementTypes.createElementType("RBS_USE_ALIAS");
  /**
   * Only RBS_USE_CLS maps to a singleton, RbsUseClauseElementType.INSTANCE. The neighbouring
   * RBS_USE_ALIAS, RBS_USE_DIRECTIVE and RBS_USE_NAMESPACE fields each get a new RbsElementType.
   */
  IElementType RBS_USE_CLS = RbsElementTypes.createElementType("RBS_USE_CLS");
  IElementType RBS_USE_DIRECTIVE = RbsElementTypes.createElementType("RBS_USE_DIRECTIVE");
  IElementType RBS_USE_NAMESPACE = RbsElementTypes.createElementType("RBS_USE_NAMESPACE");
  IElementType RBS_USE_NAMESPACE_WILDCARD = RbsElementTypes.createElementType("RBS_USE_NAMESPACE_WILDCARD");
  IElementType RBS_VAR_NAME = RbsElementTypes.createElementType("RBS_VAR_NAME");
  /**
   * Resolves to RbsVariableDeclarationElementType.INSTANCE through the literal case
   * "RBS_VAR_TYPE_MEMBER".
   */
  IElementType RBS_VAR_TYPE_MEMBER = RbsElementTypes.createElementType("RBS_VAR_TYPE_MEMBER");
  IElementType RBS_VISIBILITY_MODIFIER = RbsElementTypes.createElementType("RBS_VISIBILITY_MODIFIER");
  /**
   * The field name and the debug name differ here. The debug name is "%a", the string passed in,
   * and it takes the default branch.
   */
  IElementType RBS_ANNOTATION_PREFIX = RbsElementTypes.createElementType("%a");
  /**
   * From here the names are keyword and punctuation text, and none has a case label. Each becomes
   * a new RbsElementType whose debug name is that text; for example, RBS_KALIAS prints as alias.
   */
  IElementType RBS_KALIAS = RbsElementTypes.createElementType("alias");
  IElementType RBS_KAMP = RbsElementTypes.createElementType("&");
  IElementType RBS_KARROW = RbsElementTypes.createElementType("->");
  IElementType RBS_KAS = RbsElementTypes.createElementType("as");
  IElementType RBS_KATTRACCESSOR = RbsElementTypes.createElementType("attr_accessor");
  IElementType RBS_KATTRREADER = RbsElementTypes.createElementType("attr_reader");
  IElementType RBS_KATTRWRITER = RbsElementTypes.createElementType("attr_writer");
  IElementType RBS_KBAR = RbsElementTypes.createElementType("|");
  IElementType RBS_KBOOL = RbsElementTypes.createElementType("bool");
  IElementType RBS_KBOT = RbsElementTypes.createElementType("bot");
  IElementType RBS_KCLASS = RbsElementTypes.createElementType("class");
  IElementType RBS_KCOLON = RbsElementTypes.createElementType(":");
  IElementType RBS_KCOLON2 = RbsElementTypes.createElementType("::");
  IElementType RBS_KCOMMA = RbsElementTypes.createElementType(",");
  IElementType RBS_KDEF = RbsElementTypes.createElementType("def");
  IElementType RBS_KDOT = RbsElementTypes.createElementType(".");
  IElementType RBS_KDOT3 = RbsElementTypes.createElementType("...");
  IElementType RBS_KEND = RbsElementTypes.createElementType("end");
  IElementType RBS_KEQ = RbsElementTypes.createElementType("=");
  IElementType RBS_KEXCLAMATION = RbsElementTypes.createElementType("!");
  IElementType RBS_KEXTEND = RbsElementTypes.createElementType("extend");
  IElementType RBS_KFALSE = RbsElementTypes.createElementType("false");
  IElementType RBS_KFATARROW = RbsElementTypes.createElementType("=>");
  IElementType RBS_KHAT = RbsElementTypes.createElementType("^");
  IElementType RBS_KIN = RbsElementTypes.createElementType("in");
  IElementType RBS_KINCLUDE = RbsElementTypes.createElementType("include");
  IElementType RBS_KINCOMPATIBLE = RbsElementTypes.createElementType("incompatible");
  IElementType RBS_KINSTANCE = RbsElementTypes.createElementType("instance");
  IElementType RBS_KINTERFACE = RbsElementTypes.createElementType("interface");
  IElementType RBS_KLBRACE = RbsElementTypes.createElementType("{");
  IElementType RBS_KLBRACKET = RbsElementTypes.createElementType("[");
  IElementType RBS_KLPAREN = RbsElementTypes.createElementType("(");
  IElementType RBS_KLT = RbsElementTypes.createElementType("<");
  IElementType RBS_KMODULE = RbsElementTypes.createElementType("module");
  IElementType RBS_KNIL = RbsElementTypes.createElementType("nil");
  IElementType RBS_KOUT = RbsElementTypes.createElementType("out");
  IElementType RBS_KPREPEND = RbsElementTypes.createElementType("prepend");
  IElementType RBS_KPRIVATE = RbsElementTypes.createElementType("private");
  IElementType RBS_KPRIVATE_INLINE = RbsElementTypes.createElementType("private_inline");
  IElementType RBS_KPUBLIC = RbsElementTypes.createElementType("public");
  IElementType RBS_KPUBLIC_INLINE = RbsElementTypes.createElementType("public_inline");
  IElementType RBS_KQUESTION = RbsElementTypes.createElementType("?");
  IElementType RBS_KRBRACE = RbsElementTypes.createElementType("}");
  IElementType RBS_KRBRACKET = RbsElementTypes.createElementType("]");
  IElementType RBS_KRPAREN = RbsElementTypes.createElementType(")");
  IElementType RBS_KSELF = RbsElementTypes.createElementType("self");
  IElementType RBS_KSELFQ = RbsElementTypes.createElementType("self?");
  IElementType RBS_KSINGLETON = RbsElementTypes.createElementType("singleton");
  IElementType RBS_KSTAR = RbsElementTypes.createElementType("*");
  IElementType RBS_KSTAR2 = RbsElementTypes.createElementType("**");
  IElementType RBS_KTODO = RbsElementTypes.createElementType("__todo__");
  IElementType RBS_KTOP = RbsElementTypes.createElementType("top");
  IElementType RBS_KTRUE = RbsElementTypes.createElementType("true");
  IElementType RBS_KTYPE = RbsElementTypes.createElementType("type");
  IElementType RBS_KUNCHECKED = RbsElementTypes.createElementType("unchecked");
  IElementType RBS_KUNTYPED = RbsElementTypes.createElementType("untyped");
  IElementType RBS_KUSE = RbsElementTypes.createElementType("use");
  IElementType RBS_KVOID = RbsElementTypes.createElementType("void");
  /**
   * Quote delimiter names also hit the default branch. Unlike the T-prefixed tokens below, they
   * are plain RbsElementType instances, not reparseable token types.
   */
  IElementType RBS_LAQUOTE = RbsElementTypes.createElementType("LAQUOTE");
  IElementType RBS_LDQUOTE = RbsElementTypes.createElementType("LDQUOTE");
  /**
   * "#comment" is the one name mapped to RbsReparseableCommentTokenType. A new object is made per
   * call, so this field is the reference for comparisons.
   */
  IElementType RBS_LINE_COMMENT = RbsElementTypes.createElementType("#comment");
  IElementType RBS_LSQUOTE = RbsElementTypes.createElementType("LSQUOTE");
  IElementType RBS_LXQUOTE = RbsElementTypes.createElementType("LXQUOTE");
  IElementType RBS_RAQUOTE = RbsElementTypes.createElementType("RAQUOTE");
  IElementType RBS_RDQUOTE = RbsElementTypes.createElementType("RDQUOTE");
  IElementType RBS_RSQUOTE = RbsElementTypes.createElementType("RSQUOTE");
  IElementType RBS_RXQUOTE = RbsElementTypes.createElementType("RXQUOTE");
  /**
   * From here to the end, every name hits the case group that returns a new
   * RbsReparseableLexerConfirmedTokenType. That group has 18 labels and this block has 18 fields,
   * one for each label.
   */
  IElementType RBS_TANNOTATION = RbsElementTypes.createElementType("TANNOTATION");
  IElementType RBS_TCLASSVAR = RbsElementTypes.createElementType("TCLASSVAR");
  IElementType RBS_TGLOBALIDENT = RbsElementTypes.createElementType("TGLOBALIDENT");
  /**
   * The field is RBS_TINTEGER, but it passes lowercase "integer" to match that case label. Passing
   * "TINTEGER" would skip the lexer-confirmed type and land in the default branch.
   */
  IElementType RBS_TINTEGER = RbsElementTypes.createElementType("integer");
  IElementType RBS_TINTERFACEIDENT = RbsElementTypes.createElementType("TINTERFACEIDENT");
  IElementType RBS_TIVAR = RbsElementTypes.createElementType("TIVAR");
  IElementType RBS_TLIDENT = RbsElementTypes.createElementType("TLIDENT");
  IElementType RBS_TLKEYWORD = RbsElementTypes.createElementType("TLKEYWORD");
  IElementType RBS_TLKEYWORD_Q_E = RbsElementTypes.createElementType("TLKEYWORD_Q_E");
  /**
   * Passes "method_name", not "TMETHOD_NAME", because the case label is spelled that way.
   */
  IElementType RBS_TMETHOD_NAME = RbsElementTypes.createElementType("method_name");
  IElementType RBS_TNAMESPACE = RbsElementTypes.createElementType("TNAMESPACE");
  IElementType RBS_TQUOTEDIDENT = RbsElementTypes.createElementType("TQUOTEDIDENT");
  IElementType RBS_TSTRING = RbsElementTypes.createElementType("TSTRING");
  /**
   * Passes "symbol", the exact label in the lexer-confirmed group.
   */
  IElementType RBS_TSYMBOL = RbsElementTypes.createElementType("symbol");
  IElementType RBS_TUIDENT = RbsElementTypes.createElementType("TUIDENT");
  IElementType RBS_TUKEYWORD = RbsElementTypes.createElementType("TUKEYWORD");
  IElementType RBS_TUKEYWORD_Q_E = RbsElementTypes.createElementType("TUKEYWORD_Q_E");
  /**
   * A token appended here gets the lexer-confirmed type only if its exact name is also added to
   * that case group in createElementType.
   */
  IElementType RBS_TUNDERSCOREIDENT = RbsElementTypes.createElementType("TUNDERSCOREIDENT");
}
