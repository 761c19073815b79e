/*
 * Holds the file root type and the factory that turns a grammar name string into an IElementType.
 * Declaration and member names resolve to shared singleton INSTANCE objects. Comment and
 * identifier-like token names get new reparseable token types on each call. Any other name gets a
 * new RbsElementType, so identity checks work only against one stored result per name.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import org.jetbrains.annotations.NotNull;

public final class RbsElementTypes {

  private RbsElementTypes() {
  }


  /**
   * Root element type for a whole RBS file, tied to the same RbsLanguage instance as every
   * RbsElementType.
   */
  public static final IFileElementType
          RBS_FILE = new IFileElementType("RBS_FILE", RbsLanguage.getInstance());


  /**
   * Chooses the type by exact, case-sensitive string match. A second call with the same name
   * returns the same object only for the singleton cases, and a new object otherwise.
   */
  public static IElementType createElementType(@NotNull final String name) {
    switch (name) {
      // The line comment token is the only name mapped to RbsReparseableCommentTokenType.
      case "#comment":
        return new RbsReparseableCommentTokenType(name);
      case "TANNOTATION":
      case "TCLASSVAR":
      case "TGLOBALIDENT":
      case "TINTERFACEIDENT":
      case "TIVAR":
      case "TLIDENT":
      case "TLKEYWORD":
      case "TLKEYWORD_Q_E":
      case "TNAMESPACE":
      case "TQUOTEDIDENT":
      case "TSTRING":
      case "TUIDENT":
      case "TUKEYWORD":
      case "TUKEYWORD_Q_E":
      case "TUNDERSCOREIDENT":
      case "integer":
      case "method_name":
      case "symbol":
        return new RbsReparseableLexerConfirmedTokenType(name);
      // NAME is a compile-time constant, so the case label and the singleton's debug name change
      // together. Literal labels such as "RBS_MODULE_DECL" must be kept equal to the requested
      // string by hand. A duplicate label would not compile.
      case RbsClassDeclarationElementType.NAME:
        return RbsClassDeclarationElementType.INSTANCE;
      case RbsConstantDeclarationElementType.NAME:
        return RbsConstantDeclarationElementType.INSTANCE;
      case RbsGlobalDeclarationElementType.NAME:
        return RbsGlobalDeclarationElementType.INSTANCE;
      case "RBS_MODULE_DECL":
        return RbsModuleDeclarationElementType.INSTANCE;
      case "RBS_METHOD_MEMBER":
        return RbsMethodDeclarationElementType.INSTANCE;
      case "RBS_INCLUDE_MEMBER":
        return RbsIncludeCallElementType.INSTANCE;
      case RbsExtendCallElementType.NAME:
        return RbsExtendCallElementType.INSTANCE;
      case "RBS_VAR_TYPE_MEMBER":
        return RbsVariableDeclarationElementType.INSTANCE;
      case "RBS_USE_CLS":
        return RbsUseClauseElementType.INSTANCE;
      case "RBS_TYPE_DECL":
        return RbsTypeDeclarationElementType.INSTANCE;
      case RbsAliasDeclarationElementType.NAME:
        return RbsAliasDeclarationElementType.INSTANCE;
      case RbsAttributeDeclarationElementType.NAME:
        return RbsAttributeDeclarationElementType.INSTANCE;
      case "RBS_INTERFACE_DECL":
        return RbsInterfaceDeclarationElementType.INSTANCE;
      case "RBS_PREPEND_MEMBER":
        return RbsPrependCallElementType.INSTANCE;
      case "RBS_MODULE_ALIAS":
        return RbsModuleAliasDeclarationElementType.INSTANCE;
      case RbsClassAliasDeclarationElementType.NAME:
        return RbsClassAliasDeclarationElementType.INSTANCE;
      // Keywords, punctuation, quote delimiters and unmapped rules end here, each named by the
      // exact string passed in.
      default:
        return new RbsElementType(name);
    }
  }
}
