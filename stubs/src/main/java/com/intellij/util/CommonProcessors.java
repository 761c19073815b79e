// Stand-in for the IDE platform's common processors: the one that keeps the first element and stops.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

public final class CommonProcessors {
  private CommonProcessors() {
  }

  public static class FindFirstProcessor<T> implements Processor<T> {
    private T myValue;

    @Override
    public boolean process(T t) {
      myValue = t;
      return false;
    }

    public @Nullable T getFoundValue() {
      return myValue;
    }
  }
}
