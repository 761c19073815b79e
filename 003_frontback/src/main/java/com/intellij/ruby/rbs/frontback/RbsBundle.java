/*
 * Resolves localized RBS plugin messages from the messages.RbsBundle resource bundle through one
 * shared DynamicBundle, either at once as a string or lazily as a supplier.
 */
package com.intellij.ruby.rbs.frontback;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class RbsBundle {
  @NonNls public static final String BUNDLE = "messages.RbsBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(RbsBundle.class, BUNDLE);

  private RbsBundle() { }

  @Nls
  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    // The text for key is formatted now, with params substituted into its placeholders.
    return INSTANCE.getMessage(key, params);
  }

  @Nls
  @NotNull
  public static Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    // No lookup happens here; the message is resolved each time the returned supplier is called.
    return INSTANCE.getLazyMessage(key, params);
  }
}
