// Stand-in for the IDE platform's formatter spacing between two adjacent blocks.
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

public final class Spacing {
  private final int myMinSpaces;
  private final int myMaxSpaces;
  private final int myMinLineFeeds;
  private final boolean myKeepLineBreaks;
  private final int myKeepBlankLines;

  private Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    myMinSpaces = minSpaces;
    myMaxSpaces = Math.max(minSpaces, maxSpaces);
    myMinLineFeeds = minLineFeeds;
    myKeepLineBreaks = keepLineBreaks;
    myKeepBlankLines = keepBlankLines;
  }

  public static @NotNull Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines);
  }

  /** The line feeds to put between the blocks, given how many the text has now. */
  public int getLineFeeds(int existingLineFeeds) {
    int kept = myKeepLineBreaks ? Math.min(existingLineFeeds, myKeepBlankLines + 1) : 0;
    return Math.max(kept, myMinLineFeeds);
  }

  /** The spaces to put between blocks left on one line, given how many the text has now. */
  public int getSpaces(int existingSpaces) {
    return Math.min(Math.max(existingSpaces, myMinSpaces), myMaxSpaces);
  }
}
