// Stand-in for the IDE platform's lazy value: computed on first request, then kept.
package com.intellij.openapi.util;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public final class NotNullLazyValue<T> {
  private final Supplier<? extends T> mySupplier;
  private T myValue;

  private NotNullLazyValue(@NotNull Supplier<? extends T> supplier) {
    mySupplier = supplier;
  }

  public static @NotNull <T> NotNullLazyValue<T> lazy(@NotNull Supplier<? extends T> supplier) {
    return new NotNullLazyValue<>(supplier);
  }

  public @NotNull T getValue() {
    if (myValue == null) myValue = mySupplier.get();
    return myValue;
  }
}
