// Stand-in for the Ruby plug-in's lexer: a plain hand-written Ruby tokenizer (newlines are tokens).
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;

public final class RubyLexer implements FlexLexer {
  private static final Map<String, IElementType> KEYWORD_MAP = new HashMap<>();
  private static final String[] OPERATORS = {"**=", "<=>", "===", "...", "<<=", ">>=", "&&=", "||=", "&.", "**", "==", "!=",
    ">=", "<=", "&&", "||", "<<", ">>", "=~", "!~", "..", "::", "->", "=>", "+=", "-=", "*=", "/=", "%=", "|=", "&=", "^=",
    "=", "(", ")", "[", "]", "{", "}", ",", ".", ";", "|", "*", "&", "<", ">", "?", ":", "+", "-", "/", "%", "!", "~", "^"};
  private static final java.util.Set<String> OP_ASSIGNMENTS =
    java.util.Set.of("**=", "<<=", ">>=", "&&=", "||=", "+=", "-=", "*=", "/=", "%=", "|=", "&=", "^=");
  private static final TokenSet VALUE_ENDS = TokenSet.create(tIDENTIFIER, tCONSTANT, tIVAR, tCVAR, tGVAR, tSYMBOL, tINTEGER,
    tFLOAT, tSTRING, tXSTRING, tREGEXP, tWORDS, tCHAR, tRPAREN, tRBRACK, tRBRACE, kEND, kSELF, kNIL, kTRUE, kFALSE);

  static {
    String[] words = {"class", "module", "def", "end", "self", "if", "unless", "elsif", "else", "then", "while", "until",
      "for", "in", "do", "case", "when", "begin", "rescue", "ensure", "return", "yield", "super", "break", "next", "redo",
      "retry", "nil", "true", "false", "and", "or", "not", "defined?", "alias", "undef"};
    IElementType[] types = {kCLASS, kMODULE, kDEF, kEND, kSELF, kIF, kUNLESS, kELSIF, kELSE, kTHEN, kWHILE, kUNTIL, kFOR,
      kIN, kDO, kCASE, kWHEN, kBEGIN, kRESCUE, kENSURE, kRETURN, kYIELD, kSUPER, kBREAK, kNEXT, kREDO, kRETRY, kNIL, kTRUE,
      kFALSE, kAND, kOR, kNOT, kDEFINED, kALIAS, kUNDEF};
    for (int i = 0; i < words.length; i++) KEYWORD_MAP.put(words[i], types[i]);
  }

  private CharSequence buf = "";
  private int end;
  private int pos;
  private int tokenStart;
  private int state;
  private IElementType last;
  private boolean spaceBefore;
  private boolean afterDef;
  private boolean heredocNext;
  private boolean labelNext;
  private final Deque<String> heredocs = new ArrayDeque<>();

  /**
   * Only stores the state, which no part of the tokenizing reads, and reset keeps its initial
   * state the same way; a JFlex-generated FlexLexer scans by its lexical state. So restarting this
   * stub at a nonzero state does not resume inside a string or heredoc, and its pending heredocs
   * and labels are not kept in the state.
   */
  @Override
  public void yybegin(int state) {
    this.state = state;
  }

  @Override
  public int yystate() {
    return state;
  }

  @Override
  public int getTokenStart() {
    return tokenStart;
  }

  @Override
  public int getTokenEnd() {
    return pos;
  }

  @Override
  public void reset(@NotNull CharSequence buffer, int start, int end, int initialState) {
    buf = buffer;
    pos = start;
    tokenStart = start;
    this.end = end;
    state = initialState;
    last = null;
    spaceBefore = false;
    afterDef = false;
    heredocNext = false;
    labelNext = false;
    heredocs.clear();
  }

  @Override
  public @Nullable IElementType advance() {
    tokenStart = pos;
    if (pos >= end) return null;
    IElementType type = next();
    if (type == TokenType.WHITE_SPACE) {
      spaceBefore = true;
    }
    else if (!COMMENTS.contains(type)) {
      boolean receiver = at(pos) == '.' || at(pos) == ':' && at(pos + 1) == ':';
      if (type != tDOT && type != tCOLON2 && !(afterDef && receiver)) afterDef = type == kDEF;
      last = type;
      spaceBefore = false;
    }
    return type;
  }

  private char at(int i) {
    return i < end ? buf.charAt(i) : '\0';
  }

  private boolean lineStart() {
    return pos == 0 || buf.charAt(pos - 1) == '\n';
  }

  private IElementType next() {
    if (heredocNext) {
      heredocNext = false;
      readHeredocBodies();
      if (pos > tokenStart) return tHEREDOC_BODY;
    }
    char c = buf.charAt(pos);
    if (labelNext) {
      labelNext = false;
      pos++;
      return tLABEL_COLON;
    }
    if (c == '\n' && last == tDOT) {
      pos++;
      return TokenType.WHITE_SPACE;
    }
    if (afterDef && "+-!~".indexOf(c) >= 0 && at(pos + 1) == '@') {
      pos += 2;
      return tOPERATOR;
    }
    if (c == '\n') {
      pos++;
      heredocNext = !heredocs.isEmpty();
      return tEOL;
    }
    if (c == ' ' || c == '\t' || c == '\r' || c == '\f' || c == '\\' && at(pos + 1) == '\n') {
      while (pos < end && (" \t\r\f".indexOf(buf.charAt(pos)) >= 0 || buf.charAt(pos) == '\\' && at(pos + 1) == '\n')) {
        pos += buf.charAt(pos) == '\\' ? 2 : 1;
      }
      return TokenType.WHITE_SPACE;
    }
    if (c == '#') {
      skipLine();
      return tLINE_COMMENT;
    }
    if (c == '=' && lineStart() && startsWith("=begin")) {
      while (pos < end && !(lineStart() && startsWith("=end"))) pos++;
      skipLine();
      return tBLOCK_COMMENT;
    }
    if (c == '_' && lineStart() && startsWith("__END__")) {
      pos = end;
      return tLINE_COMMENT;
    }
    if (Character.isDigit(c)) return number();
    if (isIdentStart(c)) return word();
    if (c == '@') {
      pos++;
      boolean classVar = at(pos) == '@';
      if (classVar) pos++;
      while (isIdentPart(at(pos))) pos++;
      return classVar ? tCVAR : tIVAR;
    }
    if (c == '$') {
      pos++;
      if (isIdentPart(at(pos))) {
        while (isIdentPart(at(pos))) pos++;
      }
      else if (pos < end) {
        pos++;
      }
      return tGVAR;
    }
    if (c == '"' || c == '`' || c == '\'') {
      pos++;
      quoted(c, c, c != '\'');
      return c == '`' ? tXSTRING : tSTRING;
    }
    boolean value = valueExpected();
    if (c == ':' && at(pos + 1) != ':' && symbol(value)) return tSYMBOL;
    if (c == '%' && value && percentLiteral()) {
      char kind = at(tokenStart + 1);
      return kind == 'r' ? tREGEXP : "wWiI".indexOf(kind) >= 0 ? tWORDS : tSTRING;
    }
    if (c == '/' && value) {
      pos++;
      quoted('/', '/', true);
      while (Character.isLetter(at(pos))) pos++;
      return tREGEXP;
    }
    if (c == '<' && at(pos + 1) == '<' && value && heredoc()) return tSTRING;
    if (c == '?' && value && at(pos + 1) > ' ' && !isIdentPart(at(pos + 2))) {
      pos += at(pos + 1) == '\\' ? 3 : 2;
      return tCHAR;
    }
    for (String op : OPERATORS) {
      if (startsWith(op)) {
        pos += op.length();
        return operatorType(op);
      }
    }
    pos++;
    return tBAD_CHARACTER;
  }

  private static IElementType operatorType(String op) {
    switch (op) {
      case "=": return tASSGN;
      case "(": return tLPAREN;
      case ")": return tRPAREN;
      case "[": return tLBRACK;
      case "]": return tRBRACK;
      case "{": return tLBRACE;
      case "}": return tRBRACE;
      case ",": return tCOMMA;
      case ".": case "&.": return tDOT;
      case "::": return tCOLON2;
      case ":": return tCOLON;
      case ";": return tSEMICOLON;
      case "|": return tPIPE;
      case "*": return tSTAR;
      case "**": return tDSTAR;
      case "&": return tAMPER;
      case "<": return tLT;
      case "<<": return tLSHFT;
      case "->": return tLAMBDA;
      case "=>": return tASSOC;
      case "..": return tDOT2;
      case "...": return tDOT3;
      case "?": return tQUESTION;
      default: return OP_ASSIGNMENTS.contains(op) ? tOP_ASGN : tOPERATOR;
    }
  }

  // A value (not an operator) may start here: after an operator, an opening bracket, a keyword or a line start,
  // or after a method name followed by a space when the next character is not followed by one (a command argument).
  private boolean valueExpected() {
    if (afterDef) return false;
    if (last == null || !VALUE_ENDS.contains(last)) return last != tDOT && last != tCOLON2;
    return last == tIDENTIFIER && spaceBefore && at(pos + 1) != ' ' && at(pos + 1) != '=';
  }

  private IElementType number() {
    while (isIdentPart(at(pos))) pos++;
    if (at(pos) == '.' && Character.isDigit(at(pos + 1))) {
      pos++;
      while (isIdentPart(at(pos)) || (at(pos) == '-' || at(pos) == '+') && (at(pos - 1) == 'e' || at(pos - 1) == 'E')) pos++;
      return tFLOAT;
    }
    return tINTEGER;
  }

  private IElementType word() {
    boolean method = last == tDOT || last == tCOLON2 && Character.isLowerCase(buf.charAt(pos)) || afterDef;
    while (isIdentPart(at(pos))) pos++;
    if ((at(pos) == '?' || at(pos) == '!') && at(pos + 1) != '=' && at(pos + 1) != ':') pos++;
    else if ((at(pos) == '?' || at(pos) == '!') && at(pos + 1) == '=' && at(pos + 2) == '=') pos++;
    else if (afterDef && at(pos) == '=' && at(pos + 1) != '=' && at(pos + 1) != '~' && at(pos + 1) != '>') pos++;
    String text = buf.subSequence(tokenStart, pos).toString();
    if (afterDef && "self".equals(text) && at(pos) == '.') return kSELF;
    if (at(pos) == ':' && at(pos + 1) != ':' && last != tQUESTION && !text.endsWith("?") && !method) {
      labelNext = true;
      return Character.isUpperCase(text.charAt(0)) ? tCONSTANT : tIDENTIFIER;
    }
    if (method) {
      return Character.isUpperCase(text.charAt(0)) && !method ? tCONSTANT : tIDENTIFIER;
    }
    IElementType keyword = KEYWORD_MAP.get(text);
    if ("defined".equals(text) && at(pos) == '?') {
      pos++;
      return kDEFINED;
    }
    if (keyword != null) return keyword;
    return Character.isUpperCase(text.charAt(0)) ? tCONSTANT : tIDENTIFIER;
  }

  private boolean symbol(boolean value) {
    char n = at(pos + 1);
    if (n == '"' || n == '\'') {
      pos += 2;
      quoted(n, n, n == '"');
      return true;
    }
    if (n == '$' && !isIdentStart(at(pos + 2)) && at(pos + 2) > ' ') {
      pos += 3;
      return true;
    }
    if (isIdentStart(n) || n == '@' || n == '$') {
      pos++;
      while (at(pos) == '@' || at(pos) == '$') pos++;
      while (isIdentPart(at(pos))) pos++;
      if (at(pos) == '?' || at(pos) == '!' || at(pos) == '=' && at(pos + 1) != '>' && at(pos + 1) != '=') pos++;
      return true;
    }
    if (!value || n == ' ' || n == '\n' || n == '\0') return false;
    for (String op : new String[]{"[]=", "[]", "<=>", "===", "==", "=~", "!=", "!~", "**", "+@", "-@", "<<", ">>", "<=",
      ">=", "+", "-", "*", "/", "%", "<", ">", "!", "~", "^", "&", "|"}) {
      if (buf.subSequence(pos + 1, Math.min(end, pos + 1 + op.length())).toString().equals(op)) {
        pos += 1 + op.length();
        return true;
      }
    }
    return false;
  }

  private boolean percentLiteral() {
    int p = pos + 1;
    char kind = at(p);
    if (Character.isLetter(kind)) {
      if ("qQwWiIrsx".indexOf(kind) < 0) return false;
      p++;
    }
    char open = at(p);
    if (Character.isLetterOrDigit(open) || open == ' ' || open == '\n' || open == '\0' || open == '=') return false;
    char close = open == '(' ? ')' : open == '[' ? ']' : open == '{' ? '}' : open == '<' ? '>' : open;
    pos = p + 1;
    quoted(open, close, kind != 'q' && kind != 'w' && kind != 'i' && kind != 's');
    if (kind == 'r') {
      while (Character.isLetter(at(pos))) pos++;
    }
    return true;
  }

  // Reads up to the closing delimiter (nesting paired delimiters, skipping escapes and #{...} interpolations).
  private void quoted(char open, char close, boolean interpolation) {
    int depth = 0;
    while (pos < end) {
      char c = buf.charAt(pos);
      if (c == '\\') {
        pos += 2;
        continue;
      }
      if (interpolation && c == '#' && at(pos + 1) == '{') {
        pos += 2;
        skipInterpolation();
        continue;
      }
      pos++;
      if (c == close && depth == 0) return;
      if (open != close && c == open) depth++;
      else if (open != close && c == close) depth--;
    }
  }

  // Skips the code of a #{...} interpolation: nested braces, strings, regexps after an opening or separator, escapes, $-globals.
  private void skipInterpolation() {
    int depth = 0;
    char previous = '{';
    while (pos < end) {
      char c = buf.charAt(pos++);
      if (c == '\\' || c == '$') pos++;
      else if (c == '"' || c == '\'' || c == '`') quoted(c, c, c != '\'');
      else if (c == '/' && "({[,=!~|&".indexOf(previous) >= 0) quoted('/', '/', true);
      else if (c == '{') depth++;
      else if (c == '}' && depth-- == 0) return;
      if (c != ' ') previous = c;
    }
  }

  private boolean heredoc() {
    int p = pos + 2;
    boolean indented = at(p) == '~' || at(p) == '-';
    if (indented) p++;
    char quote = at(p) == '\'' || at(p) == '"' || at(p) == '`' ? at(p) : 0;
    if (quote != 0) p++;
    int idStart = p;
    while (isIdentPart(at(p))) p++;
    if (p == idStart || !indented && !Character.isUpperCase(at(idStart)) && quote == 0) return false;
    heredocs.add((indented ? "~" : "") + buf.subSequence(idStart, p));
    pos = quote != 0 && at(p) == quote ? p + 1 : p;
    return true;
  }

  private void readHeredocBodies() {
    while (!heredocs.isEmpty()) {
      String terminator = heredocs.poll();
      boolean indented = terminator.startsWith("~");
      String id = indented ? terminator.substring(1) : terminator;
      while (pos < end) {
        int lineStart = pos;
        skipLine();
        String line = buf.subSequence(lineStart, pos).toString();
        if (pos < end) pos++;
        if ((indented ? line.strip() : line.stripTrailing()).equals(id)) break;
      }
    }
    if (pos > tokenStart && buf.charAt(pos - 1) == '\n') pos--;
  }

  private void skipLine() {
    while (pos < end && buf.charAt(pos) != '\n') pos++;
  }

  private boolean startsWith(String s) {
    return pos + s.length() <= end && buf.subSequence(pos, pos + s.length()).toString().equals(s);
  }

  private static boolean isIdentStart(char c) {
    return Character.isLetter(c) || c == '_' || c > 127;
  }

  private static boolean isIdentPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c > 127;
  }
}
