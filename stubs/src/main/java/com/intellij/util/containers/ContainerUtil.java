// Stand-in for the IDE platform's collection helpers.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  /** The lists one after another, in one unmodifiable list. */
  @SafeVarargs
  public static @NotNull <T> List<T> concat(@NotNull List<? extends T> @NotNull ... lists) {
    List<T> result = new ArrayList<>();
    for (List<? extends T> list : lists) result.addAll(list);
    return Collections.unmodifiableList(result);
  }
}
