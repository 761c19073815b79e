/*
 * Registers RBS with the code style settings and sets its defaults. Commenting out lines inserts a
 * space after the comment marker, and so do reformatting and suppression comments.
 */
package com.intellij.ruby.rbs.frontback.lang.formatter;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RbsCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
    @Override
    public @Nullable String getCodeSample(@NotNull SettingsType settingsType) {
        // No preview sample is supplied for any settings page.
        return null;
    }

    @Override
    public @NotNull Language getLanguage() {
        return RbsLanguage.getInstance();
    }

    @Override
    protected void customizeDefaults(@NotNull CommonCodeStyleSettings commonSettings, @NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
        commonSettings.LINE_COMMENT_ADD_SPACE = true;
        commonSettings.LINE_COMMENT_ADD_SPACE_ON_REFORMAT = true;
        commonSettings.LINE_COMMENT_ADD_SPACE_IN_SUPPRESSION = true;
    }
}
