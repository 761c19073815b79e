// Stand-in for the IDE platform's lexer adapter over a JFlex-generated lexer.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlexAdapter extends Lexer {
  private final FlexLexer myFlex;
  private CharSequence myText = "";
  private int myEnd;
  private IElementType myTokenType;
  private int myTokenStart;
  private int myTokenEnd;
  private boolean myFetched;

  public FlexAdapter(@NotNull FlexLexer flex) {
    myFlex = flex;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myText = buffer;
    myEnd = endOffset;
    myTokenStart = myTokenEnd = startOffset;
    myFlex.reset(buffer, startOffset, endOffset, initialState);
    myFetched = false;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    fetch();
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    fetch();
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    fetch();
    return myTokenEnd;
  }

  @Override
  public void advance() {
    fetch();
    myFetched = false;
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myText;
  }

  private void fetch() {
    if (myFetched) return;
    myFetched = true;
    try {
      myTokenType = myTokenEnd >= myEnd ? null : myFlex.advance();
    }
    catch (IOException e) {
      // A lexer failure ends lexing with this exception, whereas the IntelliJ Platform's
      // FlexAdapter logs it and returns one bad-character token running to the buffer end.
      throw new IllegalStateException(e);
    }
    if (myTokenType == null) {
      myTokenStart = myTokenEnd = myEnd;
    }
    else {
      myTokenStart = myFlex.getTokenStart();
      myTokenEnd = myFlex.getTokenEnd();
    }
  }
}
