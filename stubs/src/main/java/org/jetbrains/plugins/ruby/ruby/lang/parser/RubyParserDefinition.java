// Stand-in for the Ruby plug-in's parser definition: the plain Ruby lexer and reader, and the PSI of each node.
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.*;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RCommandArgumentListImpl;

import static org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes.*;

/**
 * Maps each node's element type to a PSI class through a chain of identity checks, and gives
 * RPsiElementBase to any type not listed. The lexer it hands out is RubyLexer wrapped in a
 * FlexAdapter, and every file it creates is an RFileImpl.
 */
public final class RubyParserDefinition implements ParserDefinition {
  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new FlexAdapter(new RubyLexer());
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new RubyParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return RubyTokenTypes.COMMENTS;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return RubyTokenTypes.STRINGS;
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == CLASS) return new RClassImpl(node);
    if (type == SINGLETON_CLASS) return new RObjectClassImpl(node);
    if (type == MODULE) return new RModuleImpl(node);
    if (type == METHOD) return new RMethodImpl(node);
    if (type == SINGLETON_METHOD) return new RSingletonMethodImpl(node);
    if (type == METHOD_NAME) return new RMethodNameImpl(node);
    if (type == ARGUMENT_LIST || type == BLOCK_ARGUMENTS) return new RArgumentListImpl(node);
    if (type == ARGUMENT) return new RArgumentImpl(node);
    if (type == BODY_STATEMENT) return new RBodyStatementImpl(node);
    if (type == COMPOUND_STATEMENT) return new RCompoundStatementImpl(node);
    if (type == RESCUE_BLOCK) return new RClauseImpl.Rescue(node);
    if (type == ELSE_BLOCK) return new RClauseImpl.Else(node);
    if (type == ENSURE_BLOCK) return new RClauseImpl.Ensure(node);
    if (type == BEGIN_END_BLOCK) return new RBlockStatementImpl(node);
    if (type == CALL) return new RCallImpl(node);
    if (type == CALL_ARGUMENTS) return new RCommandArgumentListImpl(node);
    if (type == BLOCK_CALL) return new RBlockCallImpl(node);
    if (type == DO_CODE_BLOCK || type == BRACE_CODE_BLOCK) return new RCodeBlockImpl(node);
    if (type == ASSIGNMENT) return new RAssignmentExpressionImpl(node);
    if (type == IDENTIFIER) return new RIdentifierImpl(node);
    if (type == CONSTANT) return new RConstantImpl(node);
    if (type == INSTANCE_VARIABLE || type == CLASS_VARIABLE) return RFieldImpl.create(node);
    if (type == SYMBOL || type == STRING) return new RLiteralImpl(node);
    return new RPsiElementBase(node);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new RFileImpl(viewProvider);
  }
}
