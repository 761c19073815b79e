/*
 * The platform builds each RBS tree from these pieces. A fresh lexer adapter supplies the tokens,
 * and the BNF parser arranges them under the RBS_FILE node. createElement and createFile then give
 * the nodes and the file their PSI. The comment and string token sets tell the platform which
 * tokens hold comment text and literal text.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypes;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;

import org.jetbrains.annotations.NotNull;

/**
 * Joins the RBS lexer and parser: composite nodes get the generic PSI element, files get RbsFile.
 */
public final class RbsParserDefinition implements ParserDefinition {
    /**
     * Only the string body token counts as a literal; the quote tokens around it are separate
     * tokens.
     */
    private static final TokenSet STRINGS = TokenSet.create(RbsElementTypesGenerated.RBS_TSTRING);

    @Override
    public @NotNull Lexer createLexer(Project project) {
        return new RbsLexerAdapter();
    }

    @Override
    public @NotNull PsiParser createParser(Project project) {
        return new RbsBnfParser();
    }

    @Override
    public @NotNull IFileElementType getFileNodeType() {
        return RbsElementTypes.RBS_FILE;
    }

    @Override
    public @NotNull TokenSet getCommentTokens() {
        return RbsTokenSets.RBS_COMMENTS;
    }

    @Override
    public @NotNull TokenSet getStringLiteralElements() {
        return STRINGS;
    }

    @Override
    public @NotNull PsiElement createElement(ASTNode node) {
        // Every composite node gets the same wrapper class, so code that tells nodes apart must
        // check the element type.
        return new ASTWrapperPsiElement(node);
    }

    @Override
    public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
        return new RbsFile(viewProvider);
    }
}
