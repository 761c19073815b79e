// Stand-in for the IDE platform's language: an id registered once.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Language {
  private static final Map<String, Language> REGISTERED = new ConcurrentHashMap<>();

  private final String myId;

  protected Language(@NotNull String id) {
    myId = id;
    if (REGISTERED.putIfAbsent(id, this) != null) {
      throw new IllegalStateException("Language with id '" + id + "' is already registered");
    }
  }

  public static @Nullable Language findLanguageByID(@Nullable String id) {
    return id == null ? null : REGISTERED.get(id);
  }

  public @NotNull String getID() {
    return myId;
  }

  public @NotNull String getDisplayName() {
    return myId;
  }

  /** No language here has a base language, so a language is a kind of itself only. */
  public final boolean isKindOf(@NotNull Language another) {
    return this == another;
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}
