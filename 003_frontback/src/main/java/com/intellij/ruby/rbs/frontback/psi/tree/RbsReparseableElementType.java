/*
 * Lets RBS block declarations be reparsed on their own when an edit keeps their text lexically
 * balanced. isReparseable is a cheap pre-check that runs a fresh lexer over the new text.
 * parseContents and doParseContents reparse a chameleon node with the language parser, using this
 * type as the root. parse builds a whole RBS file from raw text. isValidReparse accepts the result
 * only if it is a single node of the same type.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.ICustomParsingType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IReparseableElementTypeBase;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.ruby.rbs.frontback.psi.RbsLexerAdapter;
import com.intellij.util.CharTable;

import org.jetbrains.annotations.NotNull;

public abstract class RbsReparseableElementType extends RbsElementType implements IReparseableElementTypeBase, ICustomParsingType {

  protected RbsReparseableElementType(@NotNull String debugName) {
    super(debugName);
  }

  @Override
  public ASTNode parseContents(@NotNull ASTNode chameleon) {
    // The parent PSI supplies the project needed to build the builder and parser; the assert stops
    // here instead of passing null on.
    PsiElement parentElement = chameleon.getTreeParent().getPsi();
    //noinspection UseOfObsoleteAssert
    assert parentElement != null : "parent psi is null: " + chameleon;
    return doParseContents(chameleon, parentElement);
  }

  @Override
  public @NotNull ASTNode parse(@NotNull CharSequence text, @NotNull CharTable table) {
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(RbsLanguage.getInstance());
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(parserDefinition, new RbsLexerAdapter(), text);
    // The text is parsed as a whole file rooted at RBS_FILE, and its first top-level child is
    // returned rather than the file node.
    ASTNode node = parserDefinition.createParser(null).parse(RbsElementTypes.RBS_FILE, builder);

    return node.getFirstChildNode();
  }

  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    Project project = psi.getProject();
    Language languageForParser = getLanguage();

    final PsiBuilder builder =
      PsiBuilderFactory.getInstance().createBuilder(project, chameleon, null, languageForParser, chameleon.getChars());

    final PsiParser parser = LanguageParserDefinitions.INSTANCE.forLanguage(languageForParser).createParser(project);
    // The tree is rooted at this element type, and its first child is returned as the reparsed
    // contents.
    final ASTNode node = parser.parse(this, builder);
    return node.getFirstChildNode();
  }

  @Override
  public boolean isValidReparse(@NotNull ASTNode oldNode, @NotNull ASTNode newNode) {
    IElementType oldElementType = PsiUtilCore.getElementType(oldNode);
    IElementType newElementType = PsiUtilCore.getElementType(newNode);
    // The new node must keep its type and have no sibling after it, so the new text must yield
    // exactly one top-level node.
    return oldElementType == newElementType && newNode.getTreeNext() == null;
  }

  @Override
  public boolean isReparseable(@NotNull ASTNode currentNode,
                               @NotNull CharSequence newText,
                               @NotNull Language fileLanguage,
                               @NotNull Project project) {
    // Empty new text is always refused.
    if (StringUtil.isEmpty(newText)) return false;

    LeafElement firstLeafToken = TreeUtil.findFirstLeaf(currentNode);
    IElementType firstLeafTokenType = PsiUtilCore.getElementType(firstLeafToken);

    RbsLexerAdapter rbsLexer = new RbsLexerAdapter();
    rbsLexer.start(newText);

    // The new text must begin with the old node's first token type. For example, if the first leaf
    // was RBS_KMODULE and the edit begins with RBS_KCLASS, the edit is refused.
    if (rbsLexer.getTokenType() != firstLeafTokenType) {
      return false;
    }

    // Block openers are counted against RBS_KEND. For the tokens RBS_KMODULE, a name, RBS_KEND,
    // the counter goes to 1 and then back to 0.
    int balanceCounter = 0;
    IElementType lastTokenType = null;
    while (rbsLexer.getTokenType() != null) {
      lastTokenType = rbsLexer.getTokenType();
      if (lastTokenType == RbsElementTypesGenerated.RBS_KEND) {
        if (balanceCounter == 0) {
          return false; // allows only balanced parse
        }
        balanceCounter--;
      }
      else if (lastTokenType == RbsElementTypesGenerated.RBS_KMODULE ||
               lastTokenType == RbsElementTypesGenerated.RBS_KCLASS ||
               lastTokenType == RbsElementTypesGenerated.RBS_KINTERFACE) {
        balanceCounter++;
      }
      rbsLexer.advance();
    }

    // Text that leaves a block open is refused: RBS_KMODULE, RBS_KCLASS, RBS_KEND ends with the
    // counter at 1. So is text with any token lexed after the final RBS_KEND.
    return balanceCounter == 0 && lastTokenType == RbsElementTypesGenerated.RBS_KEND;
  }
}
