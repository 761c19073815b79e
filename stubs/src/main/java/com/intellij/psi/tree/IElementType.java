// Stand-in for the IDE platform's element type: a debug name and a language, numbered on creation.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IElementType {
  public static final IElementType[] EMPTY_ARRAY = new IElementType[0];
  private static final List<IElementType> ALL = new ArrayList<>();

  private final String myDebugName;
  private final Language myLanguage;
  private final short myIndex;

  public IElementType(@NonNls @NotNull String debugName, @Nullable Language language) {
    myDebugName = debugName;
    myLanguage = language;
    synchronized (ALL) {
      myIndex = (short)ALL.size();
      ALL.add(this);
    }
  }

  public final short getIndex() {
    return myIndex;
  }

  public @NotNull String getDebugName() {
    return myDebugName;
  }

  public @Nullable Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
