/*
 * Supplies indent options for files whose file type is a language type for RbsLanguage. For those
 * files it returns the Ruby language's indent options from the given settings, so RBS and Ruby
 * share indent size and tab settings. For every other file it returns null, which leaves the
 * decision to other providers or the defaults.
 */
package com.intellij.ruby.rbs.frontback.formatter;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.FileIndentOptionsProvider;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

final class RbsFileIndentOptionProvider extends FileIndentOptionsProvider {

    @Override
    public CommonCodeStyleSettings.@Nullable IndentOptions getIndentOptions(@NotNull Project project,
                                                                            @NotNull CodeStyleSettings settings,
                                                                            @NotNull VirtualFile file) {
        // RBS files reuse the Ruby indent options
        FileType fileType = file.getFileType();
        // The instanceof check guards the cast; a file type with no language, such as plain text,
        // falls through to null.
        if (fileType instanceof LanguageFileType && (((LanguageFileType)fileType).getLanguage()) instanceof RbsLanguage) {
            return settings.getLanguageIndentOptions(RubyLanguage.INSTANCE);
        }
        else {
            return null;
        }
    }
}
