// Stand-in for the IDE platform's language: an id registered once, with an optional base language.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Language {
  private static final Map<String, Language> REGISTERED = new ConcurrentHashMap<>();

  private final String myId;
  private final Language myBaseLanguage;

  protected Language(@NotNull String id) {
    this(null, id);
  }

  protected Language(@Nullable Language baseLanguage, @NotNull String id) {
    myId = id;
    myBaseLanguage = baseLanguage;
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

  public @Nullable Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public final boolean isKindOf(@NotNull Language another) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) {
      if (l == another) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}
