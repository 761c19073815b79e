// Stand-in for the IDE platform's PSI builder: lexes the text once, records markers as productions, and builds
// the tree from them, placing each node's edges among whitespace and comments by its edge binders.
package com.intellij.lang.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.Key;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiBuilderImpl implements PsiBuilder {
  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private final int myCount;
  private IElementType[] myTypes;
  private int[] myStarts;
  private int myIndex;
  /** Remapped tokens as (index, previous type), so a rollback can undo them. */
  private final List<Object[]> myRemaps = new ArrayList<>();
  private final List<Production> myProductions = new ArrayList<>();
  private final Map<Key<?>, Object> myUserData = new HashMap<>();

  public PsiBuilderImpl(@NotNull ParserDefinition definition, @NotNull Lexer lexer, @NotNull CharSequence text) {
    myText = text;
    myWhitespaces = definition.getWhitespaceTokens();
    myComments = definition.getCommentTokens();
    myTypes = new IElementType[16];
    myStarts = new int[17];
    int count = 0;
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      if (count + 1 >= myTypes.length) {
        myTypes = Arrays.copyOf(myTypes, count * 2);
        myStarts = Arrays.copyOf(myStarts, count * 2 + 1);
      }
      myTypes[count] = lexer.getTokenType();
      myStarts[count++] = lexer.getTokenStart();
    }
    myCount = count;
    myStarts[count] = text.length();
  }

  private boolean isSkipped(@Nullable IElementType type) {
    // TokenType.WHITE_SPACE is skipped here even when the definition's whitespace set leaves it
    // out; the platform skips only tokens of the whitespace and comment sets.
    return type == TokenType.WHITE_SPACE || myWhitespaces.contains(type) || myComments.contains(type);
  }

  private void skipWhitespace() {
    while (myIndex < myCount && isSkipped(myTypes[myIndex])) myIndex++;
  }

  @Override
  public @NotNull CharSequence getOriginalText() {
    return myText;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    skipWhitespace();
    return myIndex < myCount ? myTypes[myIndex] : null;
  }

  @Override
  public @Nullable String getTokenText() {
    skipWhitespace();
    return myIndex < myCount ? myText.subSequence(myStarts[myIndex], myStarts[myIndex + 1]).toString() : null;
  }

  @Override
  public int getCurrentOffset() {
    skipWhitespace();
    return myStarts[myIndex];
  }

  @Override
  public void advanceLexer() {
    skipWhitespace();
    if (myIndex < myCount) myIndex++;
  }

  @Override
  public boolean eof() {
    return getTokenType() == null;
  }

  @Override
  public @Nullable IElementType lookAhead(int steps) {
    skipWhitespace();
    for (int i = myIndex; i < myCount; i++) {
      if (isSkipped(myTypes[i])) continue;
      if (steps-- == 0) return myTypes[i];
    }
    return null;
  }

  @Override
  public @Nullable IElementType rawLookup(int steps) {
    int i = myIndex + steps;
    return i >= 0 && i < myCount ? myTypes[i] : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    return myStarts[Math.max(0, Math.min(myCount, myIndex + steps))];
  }

  @Override
  public int rawTokenIndex() {
    return myIndex;
  }

  @Override
  public void remapCurrentToken(@NotNull IElementType type) {
    skipWhitespace();
    if (myIndex >= myCount) return;
    myRemaps.add(new Object[]{myIndex, myTypes[myIndex]});
    myTypes[myIndex] = type;
  }

  @Override
  public @NotNull Marker mark() {
    skipWhitespace();
    StartMarker marker = new StartMarker(myIndex, myRemaps.size());
    myProductions.add(marker);
    return marker;
  }

  @Override
  public void error(@NotNull String messageText) {
    mark().error(messageText);
  }

  @Override
  public @Nullable Marker getLatestDoneMarker() {
    // Null here when a start marker was added after the last done one; the platform's builder
    // looks back past start markers to the last done marker.
    return !myProductions.isEmpty() && myProductions.get(myProductions.size() - 1) instanceof DoneMarker done ? done.myStart : null;
  }

  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    @SuppressWarnings("unchecked") T value = (T)myUserData.get(key);
    return value;
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    myUserData.put(key, value);
  }

  private int indexOf(@NotNull Production production) {
    for (int i = myProductions.size() - 1; i >= 0; i--) {
      if (myProductions.get(i) == production) return i;
    }
    throw new IllegalStateException("Marker is not in the builder: " + production);
  }

  private abstract static class Production {
    int myLexeme;
    /** The lexeme index after the edge binders moved it, set when the tree is built. */
    int myBound;
  }

  private static final class DoneMarker extends Production {
    final StartMarker myStart;

    DoneMarker(@NotNull StartMarker start, int lexeme) {
      myStart = start;
      myLexeme = lexeme;
    }
  }

  public final class StartMarker extends Production implements Marker {
    private final int myRemapCount;
    private IElementType myType;
    private DoneMarker myDone;
    private String myError;
    private WhitespacesAndCommentsBinder myLeft = WhitespacesBinders.DEFAULT_LEFT_BINDER;
    private WhitespacesAndCommentsBinder myRight = WhitespacesBinders.DEFAULT_RIGHT_BINDER;

    StartMarker(int lexeme, int remapCount) {
      myLexeme = lexeme;
      myRemapCount = remapCount;
    }

    public @Nullable IElementType getTokenType() {
      return myType;
    }

    /** The raw token index where the marker was started. */
    public int getStartIndex() {
      return myLexeme;
    }

    /** The raw token index where the marker was done, or -1 while it is open. */
    public int getEndIndex() {
      return myDone == null ? -1 : myDone.myLexeme;
    }

    @Override
    public @NotNull Marker precede() {
      StartMarker marker = new StartMarker(myLexeme, myRemapCount);
      myProductions.add(indexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      myProductions.remove(indexOf(this));
    }

    @Override
    public void rollbackTo() {
      int index = indexOf(this);
      myProductions.subList(index, myProductions.size()).clear();
      while (myRemaps.size() > myRemapCount) {
        Object[] remap = myRemaps.remove(myRemaps.size() - 1);
        myTypes[(Integer)remap[0]] = (IElementType)remap[1];
      }
      myIndex = myLexeme;
    }

    @Override
    public void done(@NotNull IElementType type) {
      skipWhitespace();
      myType = type;
      myDone = new DoneMarker(this, myIndex);
      myProductions.add(myDone);
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before) {
      myType = type;
      StartMarker beforeMarker = (StartMarker)before;
      myDone = new DoneMarker(this, beforeMarker.myLexeme);
      myProductions.add(indexOf(beforeMarker), myDone);
    }

    @Override
    public void error(@NotNull String message) {
      myError = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override
    public void setCustomEdgeTokenBinders(@Nullable WhitespacesAndCommentsBinder left, @Nullable WhitespacesAndCommentsBinder right) {
      if (left != null) myLeft = left;
      if (right != null) myRight = right;
    }

    @Override
    public String toString() {
      return "Marker(" + myType + ")@" + myLexeme;
    }
  }

  /** Where a binder puts an edge within the whitespace and comments that end at the given lexeme. */
  private int bind(int lexeme, @NotNull WhitespacesAndCommentsBinder binder, boolean left) {
    int from = lexeme;
    while (from > 0 && isSkipped(myTypes[from - 1])) from--;
    if (from == lexeme) return lexeme;
    List<IElementType> tokens = Arrays.asList(myTypes).subList(from, lexeme);
    int base = from;
    boolean atEdge = left ? from == 0 : lexeme == myCount;
    int position = binder.getEdgePosition(tokens, atEdge, i -> myText.subSequence(myStarts[base + i], myStarts[base + i + 1]));
    return from + Math.max(0, Math.min(position, tokens.size()));
  }

  @Override
  public @NotNull ASTNode getTreeBuilt() {
    if (myProductions.isEmpty() || !(myProductions.get(0) instanceof StartMarker root) || root.myDone == null) {
      throw new IllegalStateException("The parser did not finish the root marker");
    }
    // Edges in production order never go backwards, so nodes stay nested as they were marked.
    int last = 0;
    for (Production p : myProductions) {
      if (p instanceof StartMarker start) {
        // An empty node with the default binders stays right after the token before it.
        boolean empty = start.myDone != null && start.myDone.myLexeme == p.myLexeme && start.myLeft == WhitespacesBinders.DEFAULT_LEFT_BINDER;
        int bound = empty ? bind(p.myLexeme, start.myRight, false) : bind(p.myLexeme, start.myLeft, true);
        if (bound < last) {
          bound = last;
          while (bound < p.myLexeme && myTypes[bound] == TokenType.WHITE_SPACE) bound++;
        }
        p.myBound = last = bound;
      }
      else {
        DoneMarker done = (DoneMarker)p;
        p.myBound = last = Math.max(Math.max(bind(p.myLexeme, done.myStart.myRight, false), last), done.myStart.myBound);
      }
    }
    root.myBound = 0;
    // Tokens the parser never consumed still end up inside the root here, while the platform's
    // builder reports tokens left outside the root as an error.
    root.myDone.myBound = myCount;

    Deque<CompositeElement> stack = new ArrayDeque<>();
    CompositeElement result = null;
    int token = 0;
    for (int i = 0; i < myProductions.size(); i++) {
      Production p = myProductions.get(i);
      if (!stack.isEmpty()) token = addLeaves(stack.peek(), token, p.myBound);
      if (p instanceof StartMarker start) {
        CompositeElement node = start.myError != null ? new PsiErrorElementImpl(start.myError) : ASTFactory.composite(start.myType);
        if (stack.isEmpty()) result = node; else stack.peek().rawAddChildren(node);
        stack.push(node);
      }
      else {
        stack.pop();
      }
    }
    return result;
  }

  private int addLeaves(@NotNull CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      if (myStarts[i] < myStarts[i + 1]) {
        CharSequence text = myText.subSequence(myStarts[i], myStarts[i + 1]);
        IElementType type = myTypes[i];
        parent.rawAddChildren(type == TokenType.WHITE_SPACE ? new PsiWhiteSpaceImpl(text)
                              : myComments.contains(type) ? new PsiCommentImpl(type, text) : new LeafPsiElement(type, text));
      }
    }
    return Math.max(from, to);
  }
}
