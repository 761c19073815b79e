// Stand-in for the IDE platform's lexer-based words scanner: identifier tokens are code words; comments and literals are split into words.
package com.intellij.lang.cacheBuilder;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class DefaultWordsScanner implements WordsScanner {
  private final Lexer myLexer;
  private final TokenSet myIdentifierTokenSet;
  private final TokenSet myCommentTokenSet;
  private final TokenSet myLiteralTokenSet;

  public DefaultWordsScanner(@NotNull Lexer lexer, @NotNull TokenSet identifierTokenSet, @NotNull TokenSet commentTokenSet,
                             @NotNull TokenSet literalTokenSet) {
    myLexer = lexer;
    myIdentifierTokenSet = identifierTokenSet;
    myCommentTokenSet = commentTokenSet;
    myLiteralTokenSet = literalTokenSet;
  }

  @Override
  public void processWords(@NotNull CharSequence fileText, @NotNull Processor<? super WordOccurrence> processor) {
    myLexer.start(fileText);
    for (IElementType type; (type = myLexer.getTokenType()) != null; myLexer.advance()) {
      int start = myLexer.getTokenStart();
      int end = myLexer.getTokenEnd();
      boolean goOn = true;
      // Tokens in none of the three sets give no words here, whereas the platform's scanner also
      // splits them into code words unless they are in its skip set.
      if (myIdentifierTokenSet.contains(type)) {
        goOn = processor.process(new WordOccurrence(fileText, start, end, WordOccurrence.Kind.CODE));
      }
      else if (myCommentTokenSet.contains(type)) {
        goOn = splitWords(fileText, start, end, WordOccurrence.Kind.COMMENTS, processor);
      }
      else if (myLiteralTokenSet.contains(type)) {
        goOn = splitWords(fileText, start, end, WordOccurrence.Kind.LITERALS, processor);
      }
      if (!goOn) return;
    }
  }

  private static boolean splitWords(@NotNull CharSequence text, int start, int end, @NotNull WordOccurrence.Kind kind,
                                    @NotNull Processor<? super WordOccurrence> processor) {
    int i = start;
    while (i < end) {
      if (!Character.isJavaIdentifierPart(text.charAt(i))) {
        i++;
        continue;
      }
      int wordStart = i;
      while (i < end && Character.isJavaIdentifierPart(text.charAt(i))) i++;
      if (!processor.process(new WordOccurrence(text, wordStart, i, kind))) return false;
    }
    return true;
  }
}
