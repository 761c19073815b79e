/*
 * Holds the indent, spacing and wrap processors that every RbsBlock in a tree consults. Each is
 * built once, in the constructor, from the common settings that the Ruby base helper exposes.
 */
package com.intellij.ruby.rbs.frontback.formatter.processors;

import com.intellij.formatting.FormattingContext;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyFormattingHelperBase;

public final class RbsFormattingHelper extends RubyFormattingHelperBase {

    private final @NotNull RbsIndentProcessor myIndentProcessor;
    private final @NotNull RbsSpacingProcessor mySpacingProcessor;
    private final @NotNull RbsWrapProcessor myWrapProcessor;

    public RbsFormattingHelper(@NotNull CodeStyleSettings codeStyleSettings,
                               @NotNull FormattingContext formattingContext) {
        super(codeStyleSettings, formattingContext);
        // All three processors receive the same common settings from the inherited
        // getCommonSettings.
        myIndentProcessor = new RbsIndentProcessor(getCommonSettings());
        mySpacingProcessor = new RbsSpacingProcessor(getCommonSettings());
        myWrapProcessor = new RbsWrapProcessor(getCommonSettings());
    }

    /**
     * The getters return the instances created in the constructor, so blocks share processors
     * instead of building new ones.
     */
    public @NotNull RbsIndentProcessor getIndentProcessor() {
        return myIndentProcessor;
    }

    public @NotNull RbsSpacingProcessor getSpacingProcessor() {
        return mySpacingProcessor;
    }

    public @NotNull RbsWrapProcessor getWrapProcessor() {
        return myWrapProcessor;
    }
}
