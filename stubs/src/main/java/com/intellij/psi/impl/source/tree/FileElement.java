// Stand-in for the IDE platform's file node: the root of a file's tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class FileElement extends CompositeElement {
  public FileElement(@NotNull IElementType type) {
    super(type);
  }
}
