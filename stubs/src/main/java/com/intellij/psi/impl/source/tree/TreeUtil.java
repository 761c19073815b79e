// Stand-in for the IDE platform's tree helpers: leaves and ancestors of nodes.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreeUtil {
  private TreeUtil() {
  }

  /** The first non-empty leaf in the node's subtree, the node itself if it is a leaf. */
  public static @Nullable LeafElement findFirstLeaf(@NotNull ASTNode node) {
    if (node instanceof LeafElement leaf) return leaf.getTextLength() > 0 ? leaf : null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      LeafElement leaf = findFirstLeaf(child);
      if (leaf != null) return leaf;
    }
    return null;
  }

  /** The first non-empty leaf after the node in the whole tree. */
  public static @Nullable LeafElement nextLeaf(@NotNull ASTNode node) {
    for (ASTNode n = node; n != null; n = n.getTreeParent()) {
      for (ASTNode next = n.getTreeNext(); next != null; next = next.getTreeNext()) {
        LeafElement leaf = findFirstLeaf(next);
        if (leaf != null) return leaf;
      }
    }
    return null;
  }

  /** The nearest strict ancestor whose type is in the set. */
  public static @Nullable ASTNode findParent(@NotNull ASTNode node, @NotNull TokenSet types) {
    for (ASTNode parent = node.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      if (types.contains(parent.getElementType())) return parent;
    }
    return null;
  }
}
