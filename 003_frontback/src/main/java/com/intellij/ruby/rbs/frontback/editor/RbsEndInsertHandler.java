/*
 * Completes RBS declarations on Enter by adding a missing end. After Enter in an RBS file, if the
 * caret sits in a top-level declaration outside its members and the file has more openers than
 * ends, it inserts "\nend" after the rest of the caret line. It then reformats the enclosing
 * class, module or interface. The chain runs postProcessEnter, addMissingEndsAtCaretLine,
 * shouldInsertEnd, the insertion, and then the reformat. The document is committed before each PSI
 * read that follows an edit, so the tree matches the text.
 */
package com.intellij.ruby.rbs.frontback.editor;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegateAdapter;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.ruby.rbs.frontback.psi.util.RbsCommonPsiUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.text.CharArrayUtil;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Inserts a missing <b>end</b> after Enter in an RBS declaration line.
 */
final class RbsEndInsertHandler extends EnterHandlerDelegateAdapter {
  private static final Logger LOG = Logger.getInstance(RbsEndInsertHandler.class);

  @Override
  public EnterHandlerDelegate.Result postProcessEnter(@NotNull PsiFile file, @NotNull Editor editor, @NotNull DataContext dataContext) {
    if (RbsCommonPsiUtil.isRbsFile(file)) {
      addMissingEndsAtCaretLine(file, editor);
    }
    else {
      LOG.debug("Not our file: ", file);
    }

    // Whether or not end was added, the adapter's default result is returned.
    return super.postProcessEnter(file, editor, dataContext);
  }

  private static void addMissingEndsAtCaretLine(@NotNull PsiFile file, @NotNull Editor editor) {
    if (shouldInsertEnd(editor, file)) {
      LOG.debug("We should append end after caret");
      int currentOffset = editor.getCaretModel().getOffset();
      Document document = editor.getDocument();
      // Finds the first '\n' or '\r' at or after the caret, or the text end if there is none. The
      // end thus lands below whatever follows the caret on its line.
      int offsetToInsert = CharArrayUtil.shiftForwardUntil(document.getCharsSequence(), currentOffset, "\n\r");
      document.insertString(offsetToInsert, "\nend");

      // The inserted end starts at column 0, so the container is reformatted to indent it.
      commitAndReFormatAffectedContainers(file, editor);
    }
    else {
      LOG.debug("We should not append end after caret");
    }
  }

  private static boolean shouldInsertEnd(@NotNull Editor editor, @NotNull PsiFile file) {
    int currentOffset = editor.getCaretModel().getOffset();

    // At offset 0 there is no character before the caret, and findElementAt(-1) would be
    // meaningless.
    if (currentOffset < 1) {
      LOG.debug("We are sure that we are not in declaration line.");
      return false; // nothing to compare with.
    }

    final Document document = editor.getDocument();
    // Commits so the PSI reflects the Enter just typed before the tree is walked.
    PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);

    // Because && short-circuits, the whole-file balance scan runs only when the caret is in a
    // declaration.
    return isInsideDeclaration(file, currentOffset) && getBeginEndBalance(file) > 0;
  }

  private static boolean isInsideDeclaration(@NotNull PsiFile file, int currentOffset) {
    // Walks upward from the leaf before the caret. Meeting the members node first means the caret
    // is in a declaration body, so the result is false; meeting a top declaration first means it
    // is in the header.
    for (PsiElement cur = file.findElementAt(currentOffset - 1); cur != null; cur = cur.getParent()) {
      IElementType curType = PsiUtilCore.getElementType(cur);
      if (curType == RbsElementTypesGenerated.RBS_DECLARATION_MEMBERS) return false;
      if (RbsTokenSets.RBS_TOP_DECLARATIONS.contains(curType)) return true;
    }
    return false;
  }

  /**
   * Get "begin-end" balance on current document.
   * @return positive number if there are more <b>begin</b>s than <b>end</b>s.
   * Negative or 0 otherwise.
   * Value -1: an unmatched <b>end</b> was found and counting stopped.
   */
  public static int getBeginEndBalance(@NotNull PsiFile file) {
    // Scans every leaf in document order. An end decrements the balance and an opener increments
    // it. For "class A\nmodule B\nend" the count runs +1, +1, -1 and gives 1, so an end is
    // inserted.
    PsiElement el = PsiTreeUtil.getDeepestFirst(file);
    int balance = 0;
    for (; el != null; el = PsiTreeUtil.nextLeaf(el)) {
      IElementType type = PsiUtilCore.getElementType(el);
      if (type == RbsElementTypesGenerated.RBS_KEND) {
        balance--;
        // Stops at the first end without an opener, so "end\nclass A" returns -1 and nothing is
        // inserted.
        if (balance < 0) return balance;
      }
      else if (RbsTokenSets.RBS_END_OPENERS.contains(type)) {
        IElementType parentType = PsiUtilCore.getElementType(el.getParent());
        // Openers whose parent node is in RBS_TOP_DECLARATION_ALIAS are not counted.
        if (RbsTokenSets.RBS_TOP_DECLARATION_ALIAS.contains(parentType)) continue;
        balance++;
      }
    }
    return balance;
  }

  /**
   * Commit and reformat the container (class, module, interface) at the caret.
   */
  private static void commitAndReFormatAffectedContainers(@NotNull PsiFile file, @NotNull Editor editor) {
    Project project = editor.getProject();
    if (project == null) {
      LOG.debug("Project is null, unable to reformat");
      return;
    }

    // Zero shift searches at the caret itself, and the caret line is re-indented afterwards.
    commitAndReformatCurrentContainer(file, editor, project, 0, true);
  }

  /**
   * Commit and format *current* container (class, module, interface).
   *
   * @param caretShiftLeftOffset offset subtracted from the caret when searching for current container.
   * @param adjustLineIndent whether to adjust the indent at the caret after formatting.
   * @return true if container is reformatted.
   */
  public static boolean commitAndReformatCurrentContainer(@NotNull PsiFile file,
                                                          @NotNull Editor editor,
                                                          @NotNull Project project,
                                                          int caretShiftLeftOffset,
                                                          boolean adjustLineIndent) {
    CaretModel caretModel = editor.getCaretModel();
    Document document = editor.getDocument();
    // Commits so the lookup sees the freshly inserted end.
    PsiDocumentManager.getInstance(project).commitDocument(document);
    // Asking the view provider for RbsLanguage selects the RBS tree when the file has several
    // languages.
    PsiElement rbsElementAtCaret = file.getViewProvider().findElementAt(caretModel.getOffset() - caretShiftLeftOffset, RbsLanguage.getInstance());

    if (rbsElementAtCaret == null) {
      LOG.debug("No rbs element at caret, unable to reformat");
      return false;
    }

    ASTNode rbsNode = rbsElementAtCaret.getNode();
    PsiElement containerToReformat;
    // Uses the element itself if it is a container, otherwise its nearest container ancestor. The
    // ancestor lookup yields null when there is none.
    if (RbsTokenSets.RBS_CONTAINERS.contains(rbsNode.getElementType())) {
      containerToReformat = rbsElementAtCaret;
    }
    else {
      containerToReformat = ObjectUtils.doIfNotNull(TreeUtil.findParent(rbsElementAtCaret.getNode(),
                                                                RbsTokenSets.RBS_CONTAINERS), ASTNode::getPsi);
    }

    if (containerToReformat != null) {
      LOG.debug("Re-formatting container: ", containerToReformat.getNode());
      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(project);
      // Reformats only the container's range, leaving the rest of the file untouched.
      codeStyleManager.reformatText(file, Collections.singletonList(containerToReformat.getTextRange()));
      if (adjustLineIndent) {
        // adjust indent at the caret after formatting.
        PsiDocumentManager.getInstance(project).commitDocument(document);
        codeStyleManager.adjustLineIndent(file, caretModel.getOffset() - caretShiftLeftOffset);
      }
      return true;
    }

    LOG.debug("Unable to re-format, no class-like container at offset: ", caretModel.getOffset() - caretShiftLeftOffset);
    return false;
  }
}
