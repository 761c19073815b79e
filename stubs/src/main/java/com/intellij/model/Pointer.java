// Stand-in for the IDE platform's pointer: a handle that gives back its target, or null once the target is gone.
package com.intellij.model;

import org.jetbrains.annotations.Nullable;

public interface Pointer<T> {
  @Nullable T dereference();
}
