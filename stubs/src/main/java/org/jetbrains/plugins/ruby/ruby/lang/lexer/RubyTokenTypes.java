// Stand-in for the Ruby plug-in's token types: the tokens of the plain Ruby reader.
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

public interface RubyTokenTypes {
  IElementType tEOL = token("tEOL");
  IElementType tSEMICOLON = token(";");
  IElementType tLINE_COMMENT = token("line comment");
  IElementType tBLOCK_COMMENT = token("block comment");
  IElementType tIDENTIFIER = token("identifier");
  IElementType tCONSTANT = token("constant");
  IElementType tIVAR = token("instance variable");
  IElementType tCVAR = token("class variable");
  IElementType tGVAR = token("global variable");
  IElementType tSYMBOL = token("symbol");
  IElementType tINTEGER = token("integer");
  IElementType tFLOAT = token("float");
  IElementType tSTRING = token("string");
  IElementType tHEREDOC_BODY = token("heredoc body");
  IElementType tXSTRING = token("command string");
  IElementType tREGEXP = token("regexp");
  IElementType tWORDS = token("words");
  IElementType tCHAR = token("character");
  IElementType tLABEL_COLON = token("label colon");
  IElementType tLPAREN = token("(");
  IElementType tRPAREN = token(")");
  IElementType tLBRACK = token("[");
  IElementType tRBRACK = token("]");
  IElementType tLBRACE = token("{");
  IElementType tRBRACE = token("}");
  IElementType tCOMMA = token(",");
  IElementType tDOT = token(".");
  IElementType tCOLON2 = token("::");
  IElementType tCOLON = token(":");
  IElementType tASSGN = token("=");
  IElementType tOP_ASGN = token("op assign");
  IElementType tPIPE = token("|");
  IElementType tSTAR = token("*");
  IElementType tDSTAR = token("**");
  IElementType tAMPER = token("&");
  IElementType tLT = token("<");
  IElementType tLSHFT = token("<<");
  IElementType tLAMBDA = token("->");
  IElementType tASSOC = token("=>");
  IElementType tDOT2 = token("..");
  IElementType tDOT3 = token("...");
  IElementType tQUESTION = token("?");
  IElementType tOPERATOR = token("operator");
  IElementType tBAD_CHARACTER = TokenType.BAD_CHARACTER;

  IElementType kCLASS = token("class");
  IElementType kMODULE = token("module");
  IElementType kDEF = token("def");
  IElementType kEND = token("end");
  IElementType kSELF = token("self");
  IElementType kIF = token("if");
  IElementType kUNLESS = token("unless");
  IElementType kELSIF = token("elsif");
  IElementType kELSE = token("else");
  IElementType kTHEN = token("then");
  IElementType kWHILE = token("while");
  IElementType kUNTIL = token("until");
  IElementType kFOR = token("for");
  IElementType kIN = token("in");
  IElementType kDO = token("do");
  IElementType kCASE = token("case");
  IElementType kWHEN = token("when");
  IElementType kBEGIN = token("begin");
  IElementType kRESCUE = token("rescue");
  IElementType kENSURE = token("ensure");
  IElementType kRETURN = token("return");
  IElementType kYIELD = token("yield");
  IElementType kSUPER = token("super");
  IElementType kBREAK = token("break");
  IElementType kNEXT = token("next");
  IElementType kREDO = token("redo");
  IElementType kRETRY = token("retry");
  IElementType kNIL = token("nil");
  IElementType kTRUE = token("true");
  IElementType kFALSE = token("false");
  IElementType kAND = token("and");
  IElementType kOR = token("or");
  IElementType kNOT = token("not");
  IElementType kDEFINED = token("defined?");
  IElementType kALIAS = token("alias");
  IElementType kUNDEF = token("undef");

  TokenSet COMMENTS = TokenSet.create(tLINE_COMMENT, tBLOCK_COMMENT);
  TokenSet STRINGS = TokenSet.create(tSTRING, tHEREDOC_BODY, tXSTRING, tWORDS);
  TokenSet KEYWORDS = TokenSet.create(kCLASS, kMODULE, kDEF, kEND, kSELF, kIF, kUNLESS, kELSIF, kELSE, kTHEN, kWHILE,
                                      kUNTIL, kFOR, kIN, kDO, kCASE, kWHEN, kBEGIN, kRESCUE, kENSURE, kRETURN, kYIELD,
                                      kSUPER, kBREAK, kNEXT, kREDO, kRETRY, kNIL, kTRUE, kFALSE, kAND, kOR, kNOT,
                                      kDEFINED, kALIAS, kUNDEF);

  private static IElementType token(String name) {
    return new IElementType(name, RubyLanguage.INSTANCE);
  }
}
