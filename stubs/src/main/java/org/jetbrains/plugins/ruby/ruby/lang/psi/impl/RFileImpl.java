// Stand-in for the Ruby plug-in's Ruby file PSI: its structure, load path and requires.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class RFileImpl extends PsiFileBase implements RFile {
  public RFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, RubyLanguage.INSTANCE);
  }

  @Override
  public @NotNull FileType getFileType() {
    return RubyFileType.INSTANCE;
  }

  @Override
  public @NotNull List<RPsiElement> getStructureElements() {
    return RubyPsiImplUtil.structureElements(this);
  }

  @Override
  public @NotNull FQN getFQN() {
    return new FQN(List.of(), false);
  }

  @Override
  public @NotNull FQN getFQNWithNesting() {
    return getFQN();
  }

  @Override
  public @NotNull Type getSymbolType() {
    return Type.FILE;
  }

  @Override
  public @NotNull List<RIdentifier> getVariableDeclarations() {
    return RubyPsiImplUtil.variableDeclarations(this);
  }

  @Override
  public @NotNull List<RField> getFieldsDeclarations() {
    return RubyPsiImplUtil.fieldsDeclarations(this);
  }

  @Override
  public @NotNull List<RMethod> getMethods() {
    return RubyPsiImplUtil.methods(this);
  }

  /** The project's folder and its lib folder, when they exist. */
  @Override
  public @NotNull List<String> getLoadPath() {
    List<String> result = new ArrayList<>();
    String base = getProject().getBasePath();
    if (base == null) return result;
    for (Path dir : List.of(Path.of(base), Path.of(base, "lib"))) {
      if (Files.isDirectory(dir)) result.add(dir.toString());
    }
    return result;
  }

  @Override
  public @NotNull List<Require> getRequires() {
    List<Require> result = new ArrayList<>();
    for (RCall call : PsiTreeUtil.findChildrenOfAnyType(this, RCall.class)) {
      String command = call.getCommand();
      if (call.getReceiver() != null || !"require".equals(command) && !"require_relative".equals(command)) continue;
      List<PsiElement> arguments = call.getArguments();
      if (!arguments.isEmpty() && arguments.get(0) instanceof RLiteralImpl literal && !literal.isSymbol() && literal.isSimple()) {
        result.add(new Require(literal.getValue(), "require_relative".equals(command)));
      }
    }
    return result;
  }
}
