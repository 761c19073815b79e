// Stand-in for the IDE platform's runtime of generated parsers: sections over PsiBuilder markers, pins, recovery
// predicates, lookahead sections, hooks, and error elements that say what was expected at the failing token.
package com.intellij.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GeneratedParserUtilBase {
  public static final int _NONE_ = 0;
  /** The section's node is left out when it would only wrap one node of the same extent and extends group. */
  public static final int _COLLAPSE_ = 1;
  /** The section's node takes in the node done just before the section. */
  public static final int _LEFT_ = 2;
  /** Positive lookahead: nothing is kept. */
  public static final int _AND_ = 8;
  /** Negative lookahead: nothing is kept. */
  public static final int _NOT_ = 16;

  public static final int MAX_RECURSION_LEVEL = 1000;

  @FunctionalInterface
  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  @FunctionalInterface
  public interface Hook<T> {
    @Nullable Marker run(PsiBuilder builder, @Nullable Marker marker, T param);
  }

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  public static final Hook<WhitespacesAndCommentsBinder> LEFT_BINDER = (builder, marker, param) -> {
    if (marker != null) marker.setCustomEdgeTokenBinders(param, null);
    return marker;
  };

  public static final Hook<WhitespacesAndCommentsBinder> RIGHT_BINDER = (builder, marker, param) -> {
    if (marker != null) marker.setCustomEdgeTokenBinders(null, param);
    return marker;
  };

  private static final Key<ErrorState> ERROR_STATE = Key.create("parser error state");

  /** What one parse keeps beside the builder: open sections, lookahead depth, expected names by token, errors. */
  public static final class ErrorState {
    final Deque<Frame> frames = new ArrayDeque<>();
    final Map<Integer, Set<Object>> expected = new HashMap<>();
    /** For each open section, the error count and last error position when it was opened, restored on rollback. */
    final Map<Marker, int[]> errorsAtStart = new IdentityHashMap<>();
    int predicateCount;
    /** Groups of node types that stand for one another: a collapsing section keeps the inner node of its group. */
    TokenSet[] extendsSets = new TokenSet[0];
    int lastErrorIndex = -1;
    int errorCount;

    public static @NotNull ErrorState get(@NotNull PsiBuilder builder) {
      ErrorState state = builder.getUserData(ERROR_STATE);
      if (state == null) builder.putUserData(ERROR_STATE, state = new ErrorState());
      return state;
    }
  }

  static final class Frame {
    final int level;
    final int modifiers;
    final IElementType type;
    final String name;
    final int position;
    final int expectedAtStart;
    final Marker left;
    final List<Object[]> hooks = new ArrayList<>();

    Frame(int level, int modifiers, IElementType type, String name, int position, int expectedAtStart, Marker left) {
      this.level = level;
      this.modifiers = modifiers;
      this.type = type;
      this.name = name;
      this.position = position;
      this.expectedAtStart = expectedAtStart;
      this.left = left;
    }
  }

  /** Starts a parse with a fresh state on the builder. */
  public static @NotNull PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    if (extendsSets != null) state.extendsSets = extendsSets;
    builder.putUserData(ERROR_STATE, state);
    return builder;
  }

  private static boolean sameGroup(@NotNull ErrorState state, @Nullable IElementType a, @NotNull IElementType b) {
    for (TokenSet set : state.extendsSets) {
      if (set.contains(a) && set.contains(b)) return true;
    }
    return false;
  }

  public static @NotNull TokenSet create_token_set_(IElementType... types) {
    return TokenSet.create(types);
  }

  /** The raw token index after whitespace and comments, where expected names are recorded. */
  private static int position(@NotNull PsiBuilder builder) {
    builder.getTokenType();
    return builder.rawTokenIndex();
  }

  public static int current_position_(PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.mark().error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
    if (position == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  /** Records, outside lookahead, that the named element would have been accepted at the current token. */
  public static void addVariant(PsiBuilder builder, String text) {
    addExpected(builder, text);
  }

  /** A frame name, or a token type whose name is made only for a message. */
  private static void addExpected(PsiBuilder builder, Object text) {
    ErrorState state = ErrorState.get(builder);
    if (state.predicateCount == 0) {
      state.expected.computeIfAbsent(position(builder), k -> new LinkedHashSet<>()).add(text);
    }
  }

  private static String expectedName(@NotNull Object expected) {
    String name = expected.toString();
    if (!(expected instanceof IElementType)) return name;
    return name.matches("[A-Z_0-9]+") ? name : "'" + name + "'";
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() == token) return true;
    addExpected(builder, token);
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    IElementType current = builder.getTokenType();
    for (IElementType token : tokens) {
      if (current == token) return true;
    }
    if (frameName != null && !frameName.isEmpty()) {
      addVariant(builder, frameName);
    }
    else {
      for (IElementType token : tokens) addExpected(builder, token);
    }
    return false;
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() == token) {
      builder.advanceLexer();
      return true;
    }
    addExpected(builder, token);
    return false;
  }

  public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) {
    return consumeToken(builder, token);
  }

  /** Consumes the tokens in order; once the first {@code pin} of them are in, a missing one is reported and the result is true. */
  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length && result; i++) {
      if (pin > 0 && i == pin) pinned = true;
      result = consumeToken(builder, tokens[i]);
    }
    if (!result && pinned) report_error_(builder, false);
    return result || pinned;
  }

  /** A token sequence inside a rule, as consumeTokens. */
  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, pin, tokens);
  }

  /** On a failed result, an error element at the current token saying what was expected there. */
  public static boolean report_error_(PsiBuilder builder, boolean result) {
    ErrorState state = ErrorState.get(builder);
    if (!result && state.predicateCount == 0) reportError(builder, state);
    return result;
  }

  private static void reportError(@NotNull PsiBuilder builder, @NotNull ErrorState state) {
    int position = position(builder);
    if (state.lastErrorIndex == position) return;
    builder.error(errorMessage(builder, state, true));
    state.lastErrorIndex = position;
    state.errorCount++;
  }

  private static @NotNull String errorMessage(@NotNull PsiBuilder builder, @NotNull ErrorState state, boolean withExpected) {
    String got = builder.eof() ? "end of file" : "'" + builder.getTokenText() + "'";
    Set<Object> expected = state.expected.get(position(builder));
    if (!withExpected || expected == null || expected.isEmpty()) return "Unexpected " + got;
    List<String> names = new ArrayList<>(new LinkedHashSet<>(expected.stream().map(GeneratedParserUtilBase::expectedName).toList()));
    String list = names.size() == 1 ? names.get(0)
      : String.join(", ", names.subList(0, names.size() - 1)) + " or " + names.get(names.size() - 1);
    return list + " expected, got " + got;
  }

  public static Marker enter_section_(PsiBuilder builder) {
    Marker marker = builder.mark();
    ErrorState state = ErrorState.get(builder);
    state.errorsAtStart.put(marker, new int[]{state.errorCount, state.lastErrorIndex});
    return marker;
  }

  public static void exit_section_(PsiBuilder builder, Marker marker, @Nullable IElementType elementType, boolean result) {
    int[] errorsAtStart = ErrorState.get(builder).errorsAtStart.remove(marker);
    if (!result) {
      rollback(builder, marker, errorsAtStart);
    }
    else if (elementType != null) {
      marker.done(elementType);
    }
    else {
      marker.drop();
    }
  }

  public static Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static Marker enter_section_(PsiBuilder builder, int level, int modifiers, @Nullable String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static Marker enter_section_(PsiBuilder builder, int level, int modifiers, @Nullable IElementType elementType,
                                      @Nullable String frameName) {
    ErrorState state = ErrorState.get(builder);
    Marker left = (modifiers & _LEFT_) != 0 ? builder.getLatestDoneMarker() : null;
    int position = position(builder);
    Set<Object> expected = state.expected.get(position);
    Marker marker = builder.mark();
    state.errorsAtStart.put(marker, new int[]{state.errorCount, state.lastErrorIndex});
    state.frames.push(new Frame(level, modifiers, elementType, frameName, position, expected == null ? 0 : expected.size(), left));
    if ((modifiers & (_AND_ | _NOT_)) != 0) state.predicateCount++;
    return marker;
  }

  public static void exit_section_(PsiBuilder builder, int level, Marker marker, boolean result, boolean pinned,
                                   @Nullable Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  /**
   * Closes a section. Lookahead sections leave nothing. A failed, unpinned section is rolled back (its name then
   * stands for what it expected); a pinned failure reports what was expected. Then, outside lookahead, the recovery
   * predicate takes tokens into an error element while it holds. A kept section becomes its node.
   */
  public static void exit_section_(PsiBuilder builder, int level, Marker marker, @Nullable IElementType elementType,
                                   boolean result, boolean pinned, @Nullable Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.frames.pop();
    int[] errorsAtStart = state.errorsAtStart.remove(marker);
    IElementType type = elementType != null ? elementType : frame.type;
    if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
      state.predicateCount--;
      rollback(builder, marker, errorsAtStart);
      return;
    }
    boolean kept = result || pinned;
    if (!kept) {
      rollback(builder, marker, errorsAtStart);
      if (frame.name != null && !frame.name.isEmpty() && state.predicateCount == 0) {
        Set<Object> expected = state.expected.computeIfAbsent(frame.position, k -> new LinkedHashSet<>());
        Iterator<Object> it = expected.iterator();
        for (int i = 0; it.hasNext(); i++) {
          it.next();
          if (i >= frame.expectedAtStart) it.remove();
        }
        expected.add(frame.name);
      }
    }
    else if (!result && state.predicateCount == 0 && (errorsAtStart == null || errorsAtStart[0] == state.errorCount)) {
      reportError(builder, state);
    }
    if (eatMore != null && state.predicateCount == 0 && !builder.eof() && eatMore.parse(builder, level + 1)) {
      int position = position(builder);
      String message = errorMessage(builder, state, state.lastErrorIndex != position);
      Marker error = builder.mark();
      do {
        builder.advanceLexer();
      }
      while (!builder.eof() && eatMore.parse(builder, level + 1));
      error.error(message);
      state.lastErrorIndex = position;
      state.errorCount++;
    }
    if (!kept) return;
    Marker done = close(builder, state, frame, marker, type);
    for (Object[] hook : frame.hooks) {
      @SuppressWarnings("unchecked") Hook<Object> h = (Hook<Object>)hook[0];
      h.run(builder, done, hook[1]);
    }
  }

  private static @Nullable Marker close(@NotNull PsiBuilder builder, @NotNull ErrorState state, @NotNull Frame frame,
                                        @NotNull Marker marker, @Nullable IElementType type) {
    if (type == null) {
      marker.drop();
      return null;
    }
    if (frame.left != null) {
      Marker outer = frame.left.precede();
      marker.drop();
      outer.done(type);
      return outer;
    }
    if ((frame.modifiers & _COLLAPSE_) != 0 && !state.frames.isEmpty()
        && builder.getLatestDoneMarker() instanceof PsiBuilderImpl.StartMarker inner
        && sameGroup(state, inner.getTokenType(), type)
        && inner.getStartIndex() == ((PsiBuilderImpl.StartMarker)marker).getStartIndex()
        && inner.getEndIndex() == position(builder)) {
      marker.drop();
      return inner;
    }
    marker.done(type);
    return marker;
  }

  /** Rolls the section back, and with it the errors reported since it was opened. */
  private static void rollback(@NotNull PsiBuilder builder, @NotNull Marker marker, int @Nullable [] errorsAtStart) {
    marker.rollbackTo();
    if (errorsAtStart != null) {
      ErrorState.get(builder).errorCount = errorsAtStart[0];
      ErrorState.get(builder).lastErrorIndex = errorsAtStart[1];
    }
  }

  /** Runs the hook on the node of the innermost open section when that section closes. */
  public static <T> void register_hook_(PsiBuilder builder, Hook<T> hook, T param) {
    ErrorState state = ErrorState.get(builder);
    if (!state.frames.isEmpty()) state.frames.peek().hooks.add(new Object[]{hook, param});
  }
}
