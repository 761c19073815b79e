// Stand-in for the Ruby plug-in's parser: a plain Ruby reader on the PsiBuilder for what the assistant code looks at.
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;
import static org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes.*;

/**
 * Reads classes, modules, methods with every parameter kind, blocks, calls, assignments and control structures; any
 * other expression is plain leaves; unbalanced input gives error elements.
 */
public final class RubyParser implements PsiParser {
  private static final int NO_COMMA = 1;
  private static final int NO_DO = 2;
  private static final int NO_PIPE = 4;
  private static final int NO_ASSOC = 8;
  private static final IElementType LEAVES = new IElementType("LEAVES", null);
  private static final IElementType INDEX = new IElementType("INDEX", null);
  private static final TokenSet STOP = TokenSet.create(kEND, tRBRACE, tRPAREN, tRBRACK, kRESCUE, kENSURE, kELSE, kELSIF,
                                                       kWHEN, kIN);
  private static final TokenSet MODIFIERS = TokenSet.create(kIF, kUNLESS, kWHILE, kUNTIL, kRESCUE);
  private static final TokenSet BINARY = TokenSet.create(tOPERATOR, tLT, tLSHFT, tSTAR, tDSTAR, tAMPER, tDOT2, tDOT3,
                                                         tQUESTION, tCOLON, tASSOC, kAND, kOR, tASSGN, tOP_ASGN);
  private static final TokenSet ASSIGNABLE = TokenSet.create(IDENTIFIER, CONSTANT, INSTANCE_VARIABLE, CLASS_VARIABLE, CALL,
                                                             INDEX, tGVAR);
  private static final TokenSet ARGUMENT_START = TokenSet.create(tIDENTIFIER, tCONSTANT, tIVAR, tCVAR, tGVAR, tSYMBOL,
    tINTEGER, tFLOAT, tSTRING, tXSTRING, tREGEXP, tWORDS, tCHAR, kSELF, kNIL, kTRUE, kFALSE, tLAMBDA, kNOT, kDEFINED, kDEF,
    kSUPER, kYIELD, kCASE, kBEGIN, tLPAREN, tCOLON2);
  private static final TokenSet PREFIX = TokenSet.create(tSTAR, tDSTAR, tAMPER, tOPERATOR, tLBRACK, tCOLON2, tDOT2, tDOT3);
  private static final TokenSet NOT_ARGUMENT = TokenSet.orSet(STOP, MODIFIERS, TokenSet.create(
    tEOL, tSEMICOLON, kDO, kTHEN, tCOLON, tCOMMA, kAND, kOR, tHEREDOC_BODY, tLBRACE, tPIPE, tASSOC));
  private static final TokenSet NAME_TOKENS = TokenSet.orSet(KEYWORDS, TokenSet.create(
    tIDENTIFIER, tCONSTANT, tOPERATOR, tLT, tLSHFT, tSTAR, tDSTAR, tAMPER, tPIPE, tQUESTION));

  private PsiBuilder b;
  private Scope scope;
  private IElementType blockKind;

  private static final class Scope {
    final Scope outer;
    final boolean inherits;
    final Set<String> names = new HashSet<>();

    Scope(Scope outer, boolean inherits) {
      this.outer = outer;
      this.inherits = inherits;
    }
  }

  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    b = builder;
    scope = new Scope(null, false);
    PsiBuilder.Marker file = b.mark();
    dropEnd(statements());
    while (!b.eof()) {
      String token = b.getTokenText();
      PsiBuilder.Marker error = b.mark();
      b.advanceLexer();
      error.error("Unexpected '" + token + "'");
      dropEnd(statements());
    }
    file.done(root);
    return b.getTreeBuilt();
  }

  private IElementType tok() {
    return b.getTokenType();
  }

  private boolean at(IElementType type) {
    return b.getTokenType() == type;
  }

  private boolean spaceBefore() {
    b.getTokenType();
    return b.rawLookup(-1) == TokenType.WHITE_SPACE;
  }

  private void advance() {
    b.advanceLexer();
  }

  private void skipEols() {
    while (at(tEOL) || at(tHEREDOC_BODY)) advance();
  }

  private void expect(IElementType type, String what) {
    if (at(type)) advance();
    else b.error(what + " expected");
  }

  private void push(boolean inherits) {
    scope = new Scope(scope, inherits);
  }

  private void pop() {
    scope = scope.outer;
  }

  private void declare(String name) {
    scope.names.add(name);
  }

  private boolean isLocal(String name) {
    for (Scope s = scope; s != null; s = s.inherits ? s.outer : null) {
      if (s.names.contains(name)) return true;
    }
    return false;
  }

  private static void dropEnd(@Nullable PsiBuilder.Marker end) {
    if (end != null) end.drop();
  }

  private boolean atSeparator() {
    return at(tEOL) || at(tSEMICOLON) || at(tHEREDOC_BODY);
  }

  /** Statements up to a closing keyword; returns a marker right after the last one (null when there is none). */
  private @Nullable PsiBuilder.Marker statements() {
    PsiBuilder.Marker end = null;
    while (!b.eof()) {
      if (atSeparator()) {
        advance();
        continue;
      }
      if (STOP.contains(tok())) break;
      int before = b.getCurrentOffset();
      statement();
      if (b.getCurrentOffset() == before) {
        PsiBuilder.Marker error = b.mark();
        advance();
        error.error("Unexpected token");
      }
      if (at(tEOL) && b.lookAhead(1) == tHEREDOC_BODY) {
        advance();
        advance();
      }
      if (end != null) end.drop();
      end = b.mark();
    }
    return end;
  }

  private boolean emptyBody() {
    int i = 0;
    while (b.lookAhead(i) == tEOL || b.lookAhead(i) == tSEMICOLON || b.lookAhead(i) == tHEREDOC_BODY) i++;
    return b.lookAhead(i) == null || STOP.contains(b.lookAhead(i));
  }

  private void statement() {
    expression(0);
    while (!b.eof() && !at(tEOL) && !at(tSEMICOLON)) {
      if (MODIFIERS.contains(tok())) {
        advance();
        skipEols();
      }
      else if (STOP.contains(tok())) {
        break;
      }
      else if (!expression(0)) {
        advance();
      }
    }
  }

  private PsiBuilder.Marker compound() {
    return compound(false);
  }

  /**
   * Statements from the first to the last (empty where there is none); the separators around them are left to the
   * enclosing element, but with [toClause] statements followed by a rescue, else or ensure clause run to it, blank lines
   * included. Returns a marker right after them, for the enclosing element to end at; the caller drops it.
   */
  private PsiBuilder.Marker compound(boolean toClause) {
    if (emptyBody()) {
      b.mark().done(COMPOUND_STATEMENT);
      PsiBuilder.Marker end = b.mark();
      while (atSeparator()) advance();
      return end;
    }
    while (atSeparator()) advance();
    PsiBuilder.Marker compound = b.mark();
    PsiBuilder.Marker end = statements();
    if (toClause && (at(kRESCUE) || at(kELSE) || at(kENSURE))) {
      dropEnd(end);
      compound.done(COMPOUND_STATEMENT);
      return b.mark();
    }
    compound.doneBefore(COMPOUND_STATEMENT, end);
    return end;
  }

  // Statements with their rescue, else and ensure clauses (method, class, begin and do-block bodies).
  private void body() {
    if (!emptyBody()) {
      while (atSeparator()) advance();
    }
    PsiBuilder.Marker body = b.mark();
    PsiBuilder.Marker end = compound(true);
    while (at(kRESCUE)) {
      end.drop();
      PsiBuilder.Marker rescue = b.mark();
      advance();
      while (!b.eof() && !at(tEOL) && !at(tSEMICOLON) && !at(kTHEN) && !at(tASSOC)) {
        if (!expression(NO_COMMA | NO_ASSOC)) advance();
        if (at(tCOMMA)) advance();
      }
      if (at(tASSOC)) {
        advance();
        if (at(tIDENTIFIER)) {
          declare(b.getTokenText());
          PsiBuilder.Marker id = b.mark();
          advance();
          id.done(IDENTIFIER);
        }
        else {
          expression(NO_COMMA);
        }
      }
      if (at(kTHEN)) advance();
      compound().drop();
      rescue.done(RESCUE_BLOCK);
      end = b.mark();
    }
    end = clause(kELSE, ELSE_BLOCK, end);
    end = clause(kENSURE, ENSURE_BLOCK, end);
    body.doneBefore(BODY_STATEMENT, end);
    end.drop();
  }

  /**
   * A clause (keyword and statements, with the blank lines up to the next keyword) when the keyword is next; returns the new
   * end marker, else the given one.
   */
  private PsiBuilder.Marker clause(IElementType keyword, IElementType type, PsiBuilder.Marker end) {
    if (!at(keyword)) return end;
    end.drop();
    PsiBuilder.Marker clause = b.mark();
    advance();
    compound().drop();
    clause.done(type);
    return b.mark();
  }

  private void end() {
    expect(kEND, "'end'");
  }

  // An expression: operands joined by operators or commas; an assignment when its left part is assignable.
  private boolean expression(int flags) {
    PsiBuilder.Marker assignment = b.mark();
    boolean assignable = true;
    Set<String> names = new HashSet<>();
    boolean any = false;
    while (true) {
      String name = at(tIDENTIFIER) ? b.getTokenText() : null;
      IElementType kind = operand(flags);
      if (kind == null) break;
      any = true;
      if (kind == IDENTIFIER) names.add(name);
      if (!ASSIGNABLE.contains(kind)) assignable = false;
      if ((at(tASSGN) || at(tOP_ASGN)) && assignable) {
        names.forEach(this::declare);
        advance();
        skipEols();
        expression(flags);
        assignment.done(ASSIGNMENT);
        return true;
      }
      if (at(tCOMMA) && (flags & NO_COMMA) == 0) {
        advance();
        skipEols();
        continue;
      }
      // In this stub no element joins an operator's operands: in a + b the two IDENTIFIER elements
      // sit side by side under the statement, and the loop only steps over the operator token. The
      // Ruby plug-in's parser wraps a binary expression in an element of its own.
      if (BINARY.contains(tok()) && !(at(tASSOC) && (flags & NO_ASSOC) != 0) || at(tPIPE) && (flags & NO_PIPE) == 0) {
        assignable = false;
        advance();
        skipEols();
        continue;
      }
      break;
    }
    assignment.drop();
    return any;
  }

  private @Nullable IElementType operand(int flags) {
    PsiBuilder.Marker m = b.mark();
    IElementType kind = primary(flags);
    if (kind == null) {
      m.drop();
      return null;
    }
    while (true) {
      if (at(tEOL) && b.lookAhead(1) == tDOT) advance();
      if (at(tDOT) || at(tCOLON2) && b.lookAhead(1) != tCONSTANT) {
        advance();
        if (NAME_TOKENS.contains(tok())) advance();
        arguments(flags);
        m.done(CALL);
        m = block(flags, m).precede();
        kind = blockKind;
      }
      else if (at(tLBRACK) && !spaceBefore()) {
        advance();
        items(tRBRACK, "']'");
        kind = INDEX;
      }
      else {
        break;
      }
    }
    m.drop();
    return kind;
  }

  // Arguments of a call after its name: in adjacent parentheses, or a command's arguments on the same line.
  private void arguments(int flags) {
    if (at(tLPAREN) && !spaceBefore()) {
      PsiBuilder.Marker args = b.mark();
      advance();
      items(tRPAREN, "')'");
      args.done(CALL_ARGUMENTS);
    }
    else if (commandArgumentStart()) {
      PsiBuilder.Marker args = b.mark();
      do {
        if (at(tCOMMA)) {
          advance();
          skipEols();
        }
        expression(flags | NO_COMMA | NO_DO);
      }
      while (at(tCOMMA));
      args.done(CALL_ARGUMENTS);
    }
  }

  private boolean commandArgumentStart() {
    if (!spaceBefore() || b.eof()) return false;
    IElementType t = tok();
    if (ARGUMENT_START.contains(t)) return true;
    return PREFIX.contains(t) && b.rawLookup(1) != TokenType.WHITE_SPACE;
  }

  // Expressions separated by commas and newlines up to the closing token.
  private void items(IElementType close, String what) {
    skipEols();
    while (!b.eof() && !at(close)) {
      if (!expression(NO_COMMA)) {
        if (STOP.contains(tok())) break;
        advance();
      }
      skipEols();
      if (at(tCOMMA)) advance();
      skipEols();
    }
    expect(close, what);
  }

  // Wraps a done call with the code block that follows it; returns the outermost done marker.
  private PsiBuilder.Marker block(int flags, PsiBuilder.Marker call) {
    blockKind = CALL;
    if (!at(tLBRACE) && !(at(kDO) && (flags & NO_DO) == 0)) return call;
    PsiBuilder.Marker blockCall = call.precede();
    codeBlock();
    blockCall.done(BLOCK_CALL);
    blockKind = BLOCK_CALL;
    return blockCall;
  }

  private void codeBlock() {
    codeBlock(b.mark());
  }

  private void codeBlock(PsiBuilder.Marker block) {
    boolean brace = at(tLBRACE);
    advance();
    push(true);
    if (at(tPIPE)) {
      PsiBuilder.Marker params = b.mark();
      advance();
      parameters(tPIPE, true);
      expect(tPIPE, "'|'");
      params.done(BLOCK_ARGUMENTS);
    }
    else if (at(tOPERATOR) && "||".equals(b.getTokenText())) {
      advance();
    }
    if (brace) {
      compound().drop();
      expect(tRBRACE, "'}'");
    }
    else {
      body();
      end();
    }
    pop();
    block.done(brace ? BRACE_CODE_BLOCK : DO_CODE_BLOCK);
  }

  private @Nullable IElementType primary(int flags) {
    IElementType t = tok();
    if (t == null) return null;
    if (t == tIDENTIFIER) return identifier(flags);
    if (t == tCONSTANT || t == tCOLON2 && b.lookAhead(1) == tCONSTANT) {
      if (t == tCONSTANT && b.lookAhead(1) == tLABEL_COLON) return label(flags);
      PsiBuilder.Marker constant = b.mark();
      if (at(tCOLON2)) advance();
      advance();
      while (at(tCOLON2) && b.lookAhead(1) == tCONSTANT) {
        advance();
        advance();
      }
      constant.done(CONSTANT);
      if (at(tLPAREN) && !spaceBefore()) {
        PsiBuilder.Marker call = constant.precede();
        arguments(flags);
        call.done(CALL);
        block(flags, call);
        return blockKind;
      }
      return CONSTANT;
    }
    if (t == tIVAR || t == tCVAR || t == tSYMBOL || t == tSTRING) {
      PsiBuilder.Marker m = b.mark();
      advance();
      while (t == tSTRING && at(tSTRING)) advance();
      IElementType type = t == tIVAR ? INSTANCE_VARIABLE : t == tCVAR ? CLASS_VARIABLE : t == tSYMBOL ? SYMBOL : STRING;
      m.done(type);
      return type;
    }
    if (t == tGVAR) {
      advance();
      return tGVAR;
    }
    // Values such as 1, 1.5, nil, true, self or a regexp are left as bare tokens in this stub,
    // with no element around them. The Ruby plug-in's parser gives these literals elements of
    // their own.
    if (t == kSELF || t == kNIL || t == kTRUE || t == kFALSE || t == tINTEGER || t == tFLOAT || t == tREGEXP
        || t == tXSTRING || t == tWORDS || t == tCHAR || t == kREDO || t == kRETRY) {
      advance();
      return LEAVES;
    }
    if (t == kSUPER) {
      PsiBuilder.Marker call = b.mark();
      advance();
      arguments(flags);
      call.done(CALL);
      block(flags, call);
      return blockKind;
    }
    if (t == kRETURN || t == kBREAK || t == kNEXT || t == kYIELD) {
      advance();
      if (at(tLPAREN) && !spaceBefore()) {
        advance();
        items(tRPAREN, "')'");
      }
      else if (!b.eof() && !NOT_ARGUMENT.contains(tok())) {
        expression(flags);
      }
      return LEAVES;
    }
    if (t == kALIAS || t == kUNDEF) {
      advance();
      while (!b.eof() && !at(tEOL) && !at(tSEMICOLON)) advance();
      return LEAVES;
    }
    if (t == kNOT || t == kDEFINED || PREFIX.contains(t) && t != tLBRACK && t != tCOLON2) {
      advance();
      operand(flags);
      return t == tSTAR ? INDEX : LEAVES;
    }
    if (t == tLPAREN) {
      advance();
      dropEnd(statements());
      expect(tRPAREN, "')'");
      return LEAVES;
    }
    // Array and hash literals become only a bracketed run of leaves and inner elements here. The
    // Ruby plug-in's parser builds array and hash elements for them.
    if (t == tLBRACK || t == tLBRACE) {
      advance();
      items(t == tLBRACK ? tRBRACK : tRBRACE, t == tLBRACK ? "']'" : "'}'");
      return LEAVES;
    }
    if (t == tLAMBDA) return lambda();
    if (t == kDEF) return method();
    if (t == kCLASS) return classDefinition();
    if (t == kMODULE) return module();
    if (t == kIF || t == kUNLESS) return ifStatement(t == kIF ? IF : UNLESS);
    if (t == kWHILE || t == kUNTIL) return loop(t == kWHILE ? WHILE : UNTIL);
    if (t == kFOR) return forStatement();
    if (t == kCASE) return caseStatement();
    if (t == kBEGIN) {
      PsiBuilder.Marker m = b.mark();
      advance();
      body();
      end();
      m.done(BEGIN_END_BLOCK);
      return BEGIN_END_BLOCK;
    }
    return null;
  }

  private IElementType identifier(int flags) {
    String name = b.getTokenText();
    if (b.lookAhead(1) == tLABEL_COLON) return label(flags);
    IElementType next = b.rawLookup(1);
    boolean local = isLocal(name);
    PsiBuilder.Marker m = b.mark();
    advance();
    boolean call = next == tLPAREN || !local && (commandArgumentStart() || at(tLBRACE) || at(kDO) && (flags & NO_DO) == 0);
    if (!call) {
      m.done(IDENTIFIER);
      return IDENTIFIER;
    }
    arguments(flags);
    m.done(CALL);
    block(flags, m);
    return blockKind;
  }

  private IElementType label(int flags) {
    advance();
    advance();
    if (!b.eof() && !NOT_ARGUMENT.contains(tok())) expression(flags | NO_COMMA);
    return LEAVES;
  }

  private IElementType lambda() {
    PsiBuilder.Marker lambda = b.mark();
    advance();
    PsiBuilder.Marker block = b.mark();
    push(true);
    if (at(tLPAREN) || at(tIDENTIFIER)) {
      PsiBuilder.Marker params = b.mark();
      boolean paren = at(tLPAREN);
      if (paren) advance();
      parameters(paren ? tRPAREN : tLBRACE, false);
      if (paren) expect(tRPAREN, "')'");
      params.done(BLOCK_ARGUMENTS);
    }
    if (at(tLBRACE) || at(kDO)) {
      codeBlock(block);
    }
    else {
      block.drop();
      b.error("lambda body expected");
    }
    pop();
    lambda.done(LAMBDA);
    return LAMBDA;
  }

  // Parameters of a method or block up to the closing token: required, optional, *, **, &, key:, key: v and '...'.
  private void parameters(IElementType close, boolean block) {
    int flags = NO_COMMA | (block ? NO_PIPE : 0);
    boolean lineEnds = close == tEOL || close == tLBRACE;
    while (!b.eof() && !at(close) && !(lineEnds && (at(tEOL) || at(tSEMICOLON)))) {
      if (at(tEOL) || at(tSEMICOLON)) {
        advance();
        continue;
      }
      PsiBuilder.Marker argument = b.mark();
      if (at(tSTAR) || at(tDSTAR) || at(tAMPER) || at(tDOT3)) {
        advance();
        if (at(tIDENTIFIER)) parameterName();
        else if (at(kNIL)) advance();
      }
      else if (at(tIDENTIFIER)) {
        parameterName();
        if (at(tASSGN)) {
          advance();
          expression(flags);
        }
        else if (at(tLABEL_COLON)) {
          advance();
          if (!at(tCOMMA) && !at(close) && !at(tEOL)) expression(flags);
        }
      }
      else if (at(tLPAREN)) {
        advance();
        int depth = 0;
        while (!b.eof() && !(at(tRPAREN) && depth == 0) && !at(close)) {
          if (at(tIDENTIFIER)) declare(b.getTokenText());
          if (at(tLPAREN)) depth++;
          if (at(tRPAREN)) depth--;
          advance();
        }
        expect(tRPAREN, "')'");
      }
      else {
        argument.drop();
        b.error("parameter expected");
        return;
      }
      argument.done(ARGUMENT);
      if (!lineEnds) skipEols();
      if (!at(tCOMMA)) break;
      advance();
      if (!lineEnds) skipEols();
    }
  }

  private void parameterName() {
    declare(b.getTokenText());
    PsiBuilder.Marker id = b.mark();
    advance();
    id.done(IDENTIFIER);
  }

  private IElementType method() {
    PsiBuilder.Marker method = b.mark();
    advance();
    boolean singleton = false;
    if ((at(kSELF) || at(tIDENTIFIER) || at(tCONSTANT) || at(tIVAR) || at(tCVAR) || at(tGVAR))
        && (b.lookAhead(1) == tDOT || b.lookAhead(1) == tCOLON2)) {
      advance();
      advance();
      singleton = true;
    }
    PsiBuilder.Marker name = b.mark();
    if (at(tLBRACK)) {
      advance();
      expect(tRBRACK, "']'");
      if (at(tASSGN) && !spaceBefore()) advance();
    }
    else if (NAME_TOKENS.contains(tok())) {
      advance();
    }
    else {
      b.error("method name expected");
    }
    name.done(METHOD_NAME);
    push(false);
    PsiBuilder.Marker params = b.mark();
    if (at(tLPAREN)) {
      advance();
      skipEols();
      parameters(tRPAREN, false);
      expect(tRPAREN, "')'");
    }
    else if (!at(tASSGN)) {
      parameters(tEOL, false);
    }
    params.done(ARGUMENT_LIST);
    if (at(tASSGN)) {
      advance();
      skipEols();
      PsiBuilder.Marker body = b.mark();
      PsiBuilder.Marker compound = b.mark();
      statement();
      compound.done(COMPOUND_STATEMENT);
      body.done(BODY_STATEMENT);
    }
    else {
      body();
      end();
    }
    pop();
    IElementType type = singleton ? SINGLETON_METHOD : METHOD;
    method.done(type);
    return type;
  }

  private IElementType classDefinition() {
    PsiBuilder.Marker clazz = b.mark();
    advance();
    if (at(tLSHFT)) {
      advance();
      expression(NO_COMMA);
      push(false);
      body();
      pop();
      end();
      clazz.done(SINGLETON_CLASS);
      return SINGLETON_CLASS;
    }
    containerName();
    if (at(tLT)) {
      PsiBuilder.Marker superclass = b.mark();
      advance();
      expression(NO_COMMA);
      superclass.done(SUPERCLASS);
    }
    push(false);
    body();
    pop();
    end();
    clazz.done(CLASS);
    return CLASS;
  }

  private IElementType module() {
    PsiBuilder.Marker module = b.mark();
    advance();
    containerName();
    push(false);
    body();
    pop();
    end();
    module.done(MODULE);
    return MODULE;
  }

  private void containerName() {
    PsiBuilder.Marker name = b.mark();
    if (at(tCOLON2)) advance();
    if (at(tCONSTANT)) {
      advance();
      while (at(tCOLON2) && b.lookAhead(1) == tCONSTANT) {
        advance();
        advance();
      }
      name.done(CLASS_NAME);
    }
    else {
      name.drop();
      b.error("class or module name expected");
    }
  }

  private IElementType ifStatement(IElementType type) {
    PsiBuilder.Marker statement = b.mark();
    advance();
    expression(NO_COMMA);
    if (at(kTHEN)) advance();
    compound().drop();
    while (at(kELSIF)) {
      PsiBuilder.Marker elsif = b.mark();
      advance();
      expression(NO_COMMA);
      if (at(kTHEN)) advance();
      PsiBuilder.Marker end = compound();
      elsif.doneBefore(ELSIF, end);
      end.drop();
    }
    clause(kELSE, ELSE_BLOCK, b.mark()).drop();
    end();
    statement.done(type);
    return type;
  }

  private IElementType loop(IElementType type) {
    PsiBuilder.Marker statement = b.mark();
    advance();
    expression(NO_COMMA | NO_DO);
    if (at(kDO)) advance();
    compound().drop();
    end();
    statement.done(type);
    return type;
  }

  private IElementType forStatement() {
    PsiBuilder.Marker statement = b.mark();
    advance();
    while (!b.eof() && !at(kIN) && !at(tEOL)) {
      if (at(tIDENTIFIER)) declare(b.getTokenText());
      advance();
    }
    expect(kIN, "'in'");
    expression(NO_COMMA | NO_DO);
    if (at(kDO)) advance();
    compound().drop();
    end();
    statement.done(FOR);
    return FOR;
  }

  private IElementType caseStatement() {
    PsiBuilder.Marker statement = b.mark();
    advance();
    if (!at(tEOL)) expression(NO_COMMA);
    skipEols();
    while (at(kWHEN) || at(kIN)) {
      PsiBuilder.Marker when = b.mark();
      advance();
      while (!b.eof() && !at(tEOL) && !at(kTHEN) && !at(tSEMICOLON)) {
        if (at(kIF) || at(kUNLESS) || !expression(0)) advance();
      }
      if (at(kTHEN)) advance();
      PsiBuilder.Marker end = compound();
      when.doneBefore(WHEN, end);
      end.drop();
    }
    clause(kELSE, ELSE_BLOCK, b.mark()).drop();
    end();
    statement.done(CASE);
    return CASE;
  }
}
