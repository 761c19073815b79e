// Stand-in for the IDE platform's rule list for spacing; the first rule that matches gives the spacing.
package com.intellij.formatting;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each RuleBuilder call appends one rule, and a side or parent left as null matches any element
 * type, so more specific rules must be added before broader ones. getSpacing matches on the three
 * element types alone and gives null when no rule fits.
 */
public final class SpacingBuilder {
  private final CommonCodeStyleSettings mySettings;
  private final List<Rule> myRules = new ArrayList<>();

  public SpacingBuilder(@NotNull CommonCodeStyleSettings settings) {
    mySettings = settings;
  }

  public @NotNull RuleBuilder between(@NotNull IElementType left, @NotNull IElementType right) {
    return new RuleBuilder(null, TokenSet.create(left), TokenSet.create(right));
  }

  public @NotNull RuleBuilder between(@NotNull TokenSet left, @NotNull TokenSet right) {
    return new RuleBuilder(null, left, right);
  }

  public @NotNull RuleBuilder before(@NotNull TokenSet right) {
    return new RuleBuilder(null, null, right);
  }

  public @NotNull RuleBuilder after(@NotNull IElementType left) {
    return new RuleBuilder(null, TokenSet.create(left), null);
  }

  public @NotNull RuleBuilder after(@NotNull TokenSet left) {
    return new RuleBuilder(null, left, null);
  }

  public @NotNull RuleBuilder afterInside(@NotNull TokenSet left, @NotNull TokenSet parent) {
    return new RuleBuilder(parent, left, null);
  }

  public @Nullable Spacing getSpacing(@Nullable Block parent, @Nullable IElementType parentType,
                                      @Nullable IElementType child1Type, @Nullable IElementType child2Type) {
    for (Rule rule : myRules) {
      if (matches(rule.parent, parentType) && matches(rule.left, child1Type) && matches(rule.right, child2Type)) {
        return rule.spacing;
      }
    }
    return null;
  }

  private static boolean matches(@Nullable TokenSet set, @Nullable IElementType type) {
    return set == null || set.contains(type);
  }

  private record Rule(@Nullable TokenSet parent, @Nullable TokenSet left, @Nullable TokenSet right, @NotNull Spacing spacing) {
  }

  public final class RuleBuilder {
    private final TokenSet myParent;
    private final TokenSet myLeft;
    private final TokenSet myRight;

    private RuleBuilder(@Nullable TokenSet parent, @Nullable TokenSet left, @Nullable TokenSet right) {
      myParent = parent;
      myLeft = left;
      myRight = right;
    }

    public @NotNull SpacingBuilder spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
      myRules.add(new Rule(myParent, myLeft, myRight,
                           Spacing.createSpacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines)));
      return SpacingBuilder.this;
    }

    public @NotNull SpacingBuilder spaces(int count) {
      return spacing(count, count, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }

    public @NotNull SpacingBuilder none() {
      return spaces(0);
    }

    public @NotNull SpacingBuilder blankLines(int count) {
      return spacing(0, 0, count + 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }

    public @NotNull SpacingBuilder lineBreakInCode() {
      return spacing(0, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
  }
}
