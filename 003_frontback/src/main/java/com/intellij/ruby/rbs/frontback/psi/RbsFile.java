package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.ruby.rbs.frontback.RbsFileType;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * PSI of an .rbs file; its tree comes from the parser registered for RbsLanguage.
 */
public final class RbsFile extends PsiFileBase {
    public RbsFile(@NotNull FileViewProvider viewProvider) {
        super(viewProvider, RbsLanguage.getInstance());
    }

    @Override
    public @NotNull FileType getFileType() {
        return RbsFileType.INSTANCE;
    }
}
