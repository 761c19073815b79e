/*
 * Builds the formatting model for a request. It creates one helper from the context's code style
 * settings and wraps the context node in a root RbsBlock with no indent and no wrap. It then hands
 * that block to a document-based model over the containing file.
 */
package com.intellij.ruby.rbs.frontback.formatter;

import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.Indent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.DocumentBasedFormattingModel;
import com.intellij.ruby.rbs.frontback.formatter.processors.RbsFormattingHelper;

import org.jetbrains.annotations.NotNull;

final class RbsFormattingModelBuilder implements FormattingModelBuilder {

    @Override
    public @NotNull FormattingModel createModel(@NotNull FormattingContext formattingContext) {
        CodeStyleSettings settings = formattingContext.getCodeStyleSettings();
        // This single helper is passed down through the whole block tree, so its processors are
        // built once per model.
        RbsFormattingHelper rbsFormattingHelper = new RbsFormattingHelper(settings, formattingContext);

        RbsBlock rootBlock = new RbsBlock(
                formattingContext.getNode(),
                Indent.getNoneIndent(),
                null,
                rbsFormattingHelper
        );
        PsiFile file = formattingContext.getContainingFile();

        // The file's project and file type come from the containing file, not from the node.
        return new DocumentBasedFormattingModel(rootBlock, file.getProject(), settings, file.getFileType(), file);
    }
}
