// Stand-in for the IDE platform's PSI document manager: a document per file, and commit that reparses the changed part.
package com.intellij.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.ICustomParsingType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IReparseableElementTypeBase;
import com.intellij.psi.tree.IReparseableLeafElementType;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiDocumentManager {
  private static final Map<Project, PsiDocumentManager> INSTANCES = new WeakHashMap<>();

  private final Project myProject;
  private final Map<PsiFile, Document> myDocuments = new HashMap<>();
  private final Map<Document, PsiFile> myFiles = new HashMap<>();

  private PsiDocumentManager(@NotNull Project project) {
    myProject = project;
  }

  public static synchronized @NotNull PsiDocumentManager getInstance(@NotNull Project project) {
    return INSTANCES.computeIfAbsent(project, PsiDocumentManager::new);
  }

  /**
   * Never null here and one per PSI file object; the platform takes the document from the virtual
   * file and may return null.
   */
  public @NotNull Document getDocument(@NotNull PsiFile file) {
    return myDocuments.computeIfAbsent(file, f -> {
      Document document = new Document(f.getText());
      myFiles.put(document, f);
      return document;
    });
  }

  public @Nullable PsiFile getPsiFile(@NotNull Document document) {
    return myFiles.get(document);
  }

  /**
   * Brings the file's tree in line with the document. The changed range is what lies between the common start and end
   * of the old and new text; the smallest reparseable part around it is reparsed, else the whole file.
   */
  public void commitDocument(@NotNull Document document) {
    PsiFile file = getPsiFile(document);
    if (file == null) return;
    String newText = document.getText();
    String oldText = file.getText();
    if (newText.equals(oldText)) return;
    int start = StringUtil.commonPrefixLength(oldText, newText);
    int suffix = StringUtil.commonSuffixLength(oldText.substring(start), newText.substring(start));
    file.getViewProvider().setContents(newText);
    String replacement = newText.substring(start, newText.length() - suffix);
    // Falls back to parsing the whole file and swapping the root node; the platform instead diffs
    // the new tree into the old one so unchanged nodes survive.
    if (!reparseRange(file, new TextRange(start, oldText.length() - suffix), replacement)) {
      PsiFileBase fileBase = (PsiFileBase)file;
      fileBase.setNode(fileBase.parse(newText));
    }
  }

  private boolean reparseRange(@NotNull PsiFile file, @NotNull TextRange changed, @NotNull String replacement) {
    ASTNode node = file.getNode();
    // The deepest node that holds the whole change.
    for (ASTNode child = node.getFirstChildNode(); child != null; ) {
      if (child.getTextRange().contains(changed)) {
        node = child;
        child = child.getFirstChildNode();
      }
      else {
        child = child.getTreeNext();
      }
    }
    if (node.getFirstChildNode() == null && node.getElementType() instanceof IReparseableLeafElementType leafType) {
      ASTNode newLeaf = leafType.reparseLeaf(node, newText(node, changed, replacement));
      if (newLeaf != null) return replace(node, newLeaf);
    }
    for (ASTNode n = node; n.getTreeParent() != null; n = n.getTreeParent()) {
      IElementType type = n.getElementType();
      if (type instanceof IReparseableElementTypeBase reparseable && type instanceof ICustomParsingType custom) {
        CharSequence text = newText(n, changed, replacement);
        if (reparseable.isReparseable(n, text, file.getLanguage(), myProject)) {
          ASTNode newNode = custom.parse(text, chars -> chars.toString().intern());
          if (reparseable.isValidReparse(n, newNode)) return replace(n, newNode);
        }
      }
    }
    return false;
  }

  private static @NotNull CharSequence newText(@NotNull ASTNode node, @NotNull TextRange changed, @NotNull String replacement) {
    int start = node.getStartOffset();
    return StringUtil.replaceSubSequence(node.getText(), changed.getStartOffset() - start, changed.getEndOffset() - start, replacement);
  }

  private static boolean replace(@NotNull ASTNode oldNode, @NotNull ASTNode newNode) {
    ((CompositeElement)oldNode.getTreeParent()).replaceChild((TreeElement)oldNode, (TreeElement)newNode);
    return true;
  }
}
