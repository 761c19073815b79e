// Stand-in for the IDE platform's formatter core: lays a model's leaf blocks out with their spacing and indents.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FormattingEngine {
  private final FormattingModel myModel;
  private final CommonCodeStyleSettings.IndentOptions myOptions;
  private final String myText;
  /** Leaf blocks in text order, each with its ancestors from the root down. */
  private final List<Leaf> myLeaves = new ArrayList<>();
  /** The text as laid out so far, and where each leaf start went in it. */
  private final StringBuilder myResult = new StringBuilder();
  private final Map<Integer, Integer> myNewOffsets = new HashMap<>();

  private record Leaf(@NotNull Block block, @NotNull List<Block> path) {
    int start() {
      return block.getTextRange().getStartOffset();
    }
  }

  private record Edit(@NotNull TextRange range, @NotNull String whiteSpace) {
  }

  public FormattingEngine(@NotNull FormattingModel model, @NotNull CommonCodeStyleSettings.IndentOptions options) {
    myModel = model;
    myOptions = options;
    myText = model.getDocument().getText();
    collectLeaves(model.getRootBlock(), new ArrayList<>());
  }

  private void collectLeaves(@NotNull Block block, @NotNull List<Block> path) {
    if (block.isLeaf() || block.getSubBlocks().isEmpty()) {
      myLeaves.add(new Leaf(block, List.copyOf(path)));
      return;
    }
    path.add(block);
    for (Block child : block.getSubBlocks()) collectLeaves(child, path);
    path.remove(path.size() - 1);
  }

  /** Rewrites the whitespace between leaf blocks that lies inside one of the ranges. */
  public void format(@NotNull Collection<? extends TextRange> ranges) {
    List<Edit> edits = new ArrayList<>();
    myResult.setLength(0);
    int done = 0;
    for (int i = 0; i < myLeaves.size(); i++) {
      Leaf leaf = myLeaves.get(i);
      int start = leaf.start();
      String old = myText.substring(done, start);
      String whiteSpace = old;
      if (i > 0 && old.isBlank() && inRanges(ranges, done, start)) {
        whiteSpace = whiteSpaceBefore(myLeaves.get(i - 1), leaf, old);
      }
      if (!whiteSpace.equals(old)) {
        edits.add(new Edit(new TextRange(done, start), whiteSpace));
      }
      myResult.append(whiteSpace);
      myNewOffsets.put(start, myResult.length());
      done = Math.max(start, leaf.block.getTextRange().getEndOffset());
      myResult.append(myText, start, done);
    }
    myResult.append(myText, done, myText.length());
    // Back to front, so earlier offsets stay valid; only the part that differs is replaced.
    for (int i = edits.size() - 1; i >= 0; i--) {
      TextRange range = edits.get(i).range;
      String old = myText.substring(range.getStartOffset(), range.getEndOffset());
      String text = edits.get(i).whiteSpace;
      int prefix = StringUtil.commonPrefixLength(old, text);
      int suffix = StringUtil.commonSuffixLength(old.substring(prefix), text.substring(prefix));
      myModel.replaceWhiteSpace(new TextRange(range.getStartOffset() + prefix, range.getEndOffset() - suffix),
                                text.substring(prefix, text.length() - suffix));
    }
  }

  /** Sets the indent of the line at the offset and returns the offset where the line's text now starts. */
  public int adjustLineIndent(int offset) {
    format(List.of());
    int lineStart = lineStart(offset);
    int indentEnd = lineStart;
    while (indentEnd < myText.length() && (myText.charAt(indentEnd) == ' ' || myText.charAt(indentEnd) == '\t')) indentEnd++;
    int indent = -1;
    for (Leaf leaf : myLeaves) {
      if (leaf.start() == indentEnd) indent = indentOf(leaf);
    }
    if (indent < 0) {
      // No block starts the line: the indent a new child would get in the innermost block around it (an unclosed
      // block ends at the line too).
      Block parent = myModel.getRootBlock();
      for (Block inner = parent; inner != null; ) {
        parent = inner;
        inner = null;
        for (Block child : parent.getSubBlocks()) {
          TextRange r = child.getTextRange();
          if (!child.isLeaf() && r.getStartOffset() < indentEnd && indentEnd <= r.getEndOffset()) inner = child;
        }
      }
      int index = 0;
      for (Block child : parent.getSubBlocks()) {
        if (child.getTextRange().getEndOffset() <= indentEnd) index++;
      }
      indent = childIndent(parent, parent.getChildAttributes(index).getChildIndent());
    }
    String whiteSpace = " ".repeat(indent);
    if (!whiteSpace.equals(myText.substring(lineStart, indentEnd))) {
      myModel.replaceWhiteSpace(new TextRange(lineStart, indentEnd), whiteSpace);
    }
    return lineStart + indent;
  }

  private static boolean inRanges(@NotNull Collection<? extends TextRange> ranges, int start, int end) {
    for (TextRange range : ranges) {
      if (range.getStartOffset() <= start && end <= range.getEndOffset()) return true;
    }
    return false;
  }

  /** The whitespace between two adjacent leaves: the spacing their common parent asks for, and the indent on a new line. */
  private @NotNull String whiteSpaceBefore(@NotNull Leaf left, @NotNull Leaf right, @NotNull String old) {
    int common = 0;
    while (common < left.path.size() && common < right.path.size() && left.path.get(common) == right.path.get(common)) common++;
    Block parent = right.path.get(common - 1);
    Block child1 = common < left.path.size() ? left.path.get(common) : left.block;
    Block child2 = common < right.path.size() ? right.path.get(common) : right.block;
    Spacing spacing = parent.getSpacing(child1, child2);

    int lineFeeds = StringUtil.countNewLines(old);
    int newLineFeeds = spacing == null ? lineFeeds : spacing.getLineFeeds(lineFeeds);
    if (newLineFeeds == 0) {
      return spacing == null ? old : " ".repeat(spacing.getSpaces(old.length()));
    }
    // Kept lines keep what they hold; only the last line's indent is set.
    String lines = newLineFeeds == lineFeeds ? old.substring(0, old.lastIndexOf('\n') + 1) : "\n".repeat(newLineFeeds);
    return lines + " ".repeat(indentOf(right));
  }

  /** The indent of a leaf that starts a line: that of the outermost block starting there, from that block's parent. */
  private int indentOf(@NotNull Leaf leaf) {
    List<Block> chain = new ArrayList<>(leaf.path);
    chain.add(leaf.block);
    int k = 0;
    while (firstLeafStart(chain.get(k)) != leaf.start()) k++;
    return k == 0 ? 0 : childIndent(chain.get(k - 1), chain.get(k).getIndent());
  }

  private int childIndent(@NotNull Block parent, @Nullable Indent indent) {
    int parentStart = myNewOffsets.getOrDefault(firstLeafStart(parent), 0);
    int lineStart = lineStart(parentStart);
    int base;
    if (indent != null && indent.isRelativeToDirectParent()) {
      base = parentStart - lineStart;
    }
    else {
      int lineIndentEnd = lineStart;
      while (lineIndentEnd < myResult.length() && Character.isWhitespace(myResult.charAt(lineIndentEnd)) &&
             myResult.charAt(lineIndentEnd) != '\n') {
        lineIndentEnd++;
      }
      base = lineIndentEnd - lineStart;
      Indent own = parent.getIndent();
      // A block that does not start its line passes its own indent on only when it enforces it.
      if (own != null && own.isEnforceIndentToChildren() && lineIndentEnd < parentStart) base += own.getSize(myOptions);
    }
    return base + (indent == null ? 0 : indent.getSize(myOptions));
  }

  private int lineStart(int offset) {
    return myResult.lastIndexOf("\n", offset - 1) + 1;
  }

  private static int firstLeafStart(@NotNull Block block) {
    while (!block.getSubBlocks().isEmpty()) block = block.getSubBlocks().get(0);
    return block.getTextRange().getStartOffset();
  }
}
