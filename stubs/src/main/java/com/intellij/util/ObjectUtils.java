// Stand-in for the IDE platform's object helpers.
package com.intellij.util;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectUtils {
  private ObjectUtils() {
  }

  public static <T, R> @Nullable R doIfNotNull(@Nullable T obj, @NotNull Function<? super T, ? extends R> function) {
    return obj == null ? null : function.apply(obj);
  }
}
