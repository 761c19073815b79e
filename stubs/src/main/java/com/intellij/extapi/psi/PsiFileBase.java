// Stand-in for the IDE platform's base PSI file: parses its text with the language's registered parser definition.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.CompositeElement;

import org.jetbrains.annotations.NotNull;

/**
 * Parses its text lazily on the first getNode call, so a missing parser definition fails only
 * then, while the platform's PsiFileBase rejects it in its constructor.
 */
public abstract class PsiFileBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private ASTNode myNode;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  @Override
  public @NotNull ASTNode getNode() {
    if (myNode == null) setNode(parse(myViewProvider.getContents()));
    return myNode;
  }

  /** Parses the given text as this file's tree, without attaching it. */
  public @NotNull ASTNode parse(@NotNull CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
    if (definition == null) throw new IllegalStateException("No parser definition registered for " + myLanguage);
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(getProject()), text);
    return definition.createParser(getProject()).parse(definition.getFileNodeType(), builder);
  }

  /** Makes the given tree this file's tree. */
  public void setNode(@NotNull ASTNode node) {
    myNode = node;
    ((CompositeElement)node).setPsi(this);
  }

  @Override
  public @NotNull FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public @NotNull Project getProject() {
    return myViewProvider.getProject();
  }

  @Override
  public @NotNull Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
