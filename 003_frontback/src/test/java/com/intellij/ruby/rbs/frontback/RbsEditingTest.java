/*
 * Each test writes its text to sig.rbs in a temporary directory, opens it through a new project
 * after loading the plugins, and runs one editing service on it. editor strips the <caret> marker
 * before writing and uses the marker's index as the caret offset. withCaret puts the marker back
 * at the final caret, so the expected strings show where the caret ends up. open must run first in
 * every test, because it sets myProject.
 */
package com.intellij.ruby.rbs.frontback;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.codeInsight.editorActions.TypingActions;
import com.intellij.codeInsight.highlighting.AbstractCodeBlockSupportHandler;
import com.intellij.codeInsight.highlighting.BraceMatchingUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.cacheBuilder.CacheBuilderRegistry;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.ruby.rbs.frontback.util.RbsKeywords;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Runs each editing job as the example does: on a file on disk, through the classes plugin.xml registers. */
final class RbsEditingTest {
  private static final String CARET = "<caret>";

  @TempDir
  Path myDir;
  private Project myProject;

  /**
   * Every call builds a new project and overwrites sig.rbs, so a loop that opens several texts
   * only ever sees the latest one.
   */
  private PsiFile open(String text) throws IOException {
    ExtensionRegistry.getInstance().loadPlugins();
    myProject = new ProjectImpl(myDir);
    Path path = Files.writeString(myDir.resolve("sig.rbs"), text);
    return PsiManager.getInstance(myProject).findFile(new VirtualFile(path));
  }

  private Editor editor(String textWithCaret) throws IOException {
    // The marker is removed and indexOf finds where it stood, which equals the caret offset in the
    // stripped text as long as the text holds only one marker.
    PsiFile file = open(textWithCaret.replace(CARET, ""));
    Editor editor = new Editor(myProject, PsiDocumentManager.getInstance(myProject).getDocument(file));
    editor.getCaretModel().moveToOffset(textWithCaret.indexOf(CARET));
    return editor;
  }

  private static String withCaret(Editor editor) {
    return new StringBuilder(editor.getDocument().getText()).insert(editor.getCaretModel().getOffset(), CARET).toString();
  }

  private String format(PsiFile file) {
    CodeStyleManager.getInstance(myProject).reformatText(file, List.of(file.getTextRange()));
    return PsiDocumentManager.getInstance(myProject).getDocument(file).getText();
  }

  @Test
  void format() throws IOException {
    // Besides the spacing around <, :, ->, | and brackets, the expected text indents members by
    // two and adds a blank line between def and attr_reader. It also shrinks the three blank lines
    // before the type alias to two.
    assertEquals("""
                   class Foo[T] < Bar[T]
                     def foo: (Integer) -> String

                     attr_reader name: String


                     type t = [Integer, String] | nil
                   end
                   """,
                 format(open("""
                          class Foo[T]<Bar[T]
                          def foo:(Integer)->String
                               attr_reader name : String



                            type t = [ Integer,String ]|nil
                          end
                          """)));
  }

  @Test
  void formatWithRubyIndentOfFour() throws IOException {
    PsiFile file = open("module M\ndef x: () -> void\nend\n");
    // RBS takes its indent size from Ruby's settings; the size is set after open but before format
    // runs.
    CodeStyleSettingsManager.getSettings(myProject).getLanguageIndentOptions(RubyLanguage.INSTANCE).INDENT_SIZE = 4;
    assertEquals("module M\n    def x: () -> void\nend\n", format(file));
  }

  @Test
  void enterAddsEnd() throws IOException {
    Editor editor = editor("class Foo" + CARET);
    TypingActions.enter(editor);
    assertEquals("class Foo\n  " + CARET + "\nend", withCaret(editor));
  }

  @Test
  void enterAddsNoEnd() throws IOException {
    // After a one-line def, the new line starts at column zero and no end is added.
    Editor inBody = editor("class Foo\n  def x: () -> void" + CARET);
    TypingActions.enter(inBody);
    assertEquals("class Foo\n  def x: () -> void\n" + CARET, withCaret(inBody));

    // Counting stops at the unmatched end, so the two open classes after it do not count.
    Editor afterExtraEnd = editor("end\nclass Foo\nclass Bar" + CARET);
    TypingActions.enter(afterExtraEnd);
    assertFalse(afterExtraEnd.getDocument().getText().endsWith("end"));
  }

  @Test
  void backspaceRemovesEmptyComment() throws IOException {
    // A comment that holds only "# " is removed whole, and the indentation stays.
    Editor editor = editor("class A\n  # " + CARET + "\nend");
    TypingActions.backspace(editor);
    assertEquals("class A\n  " + CARET + "\nend", withCaret(editor));
  }

  @Test
  void backspaceKeepsCommentWithText() throws IOException {
    // With text after the caret, backspace deletes just the space.
    Editor editor = editor("# " + CARET + "foo");
    TypingActions.backspace(editor);
    assertEquals("#" + CARET + "foo", withCaret(editor));
  }

  @Test
  void secondColonSchedulesCompletion() throws IOException {
    // Typing the second colon of :: schedules the completion popup.
    Editor editor = editor("type t = Foo:" + CARET);
    TypingActions.type(editor, ':');
    assertEquals("type t = Foo::" + CARET, withCaret(editor));
    assertTrue(AutoPopupController.getInstance(myProject).isPopupScheduled(editor));
  }

  @Test
  void colonInCommentOrStringSchedulesNothing() throws IOException {
    // The same colon inside a comment or a string literal must schedule nothing; each text gets
    // its own editor.
    for (String text : List.of("# Foo:" + CARET, "type t = \"Foo:" + CARET + "\"")) {
      Editor editor = editor(text);
      TypingActions.type(editor, ':');
      assertFalse(AutoPopupController.getInstance(myProject).isPopupScheduled(editor), text);
    }
  }

  @Test
  void matchingBrace() throws IOException {
    // In this text [ is at 9 and ] at 36, while ( is at 20 and ) at 27, so matching is checked in
    // both directions and for a nested pair.
    Editor editor = editor("type t = [Integer, ^(String) -> void]");
    assertEquals(36, BraceMatchingUtil.getMatchedBraceOffset(editor, 9));
    assertEquals(9, BraceMatchingUtil.getMatchedBraceOffset(editor, 36));
    assertEquals(27, BraceMatchingUtil.getMatchedBraceOffset(editor, 20));
  }

  @Test
  void codeBlockKeywords() throws IOException {
    // Offset 22 lies in the inner end, which gives class (11,16) and that end (21,24). Offset 0 is
    // module, paired with the outer end at (25,28).
    PsiFile file = open("module M\n  class A\n  end\nend");
    assertEquals("[(11,16), (21,24)]", AbstractCodeBlockSupportHandler.findMarkersRanges(file.findElementAt(22)).toString());
    assertEquals("[(0,6), (25,28)]", AbstractCodeBlockSupportHandler.findMarkersRanges(file.findElementAt(0)).toString());
  }

  @Test
  void highlighting() throws IOException {
    // (26,31) is the parameter name count and (36,37) is only the colon of the quoted symbol;
    // Integer and the keywords get no annotation.
    PsiFile file = open("class A\n  def x: (Integer count) -> :\"sym\"\nend\n");
    List<String> result = new ArrayList<>();
    AnnotationHolderImpl.runAnnotators(file).forEach(a -> result.add(a.range() + " " + a.textAttributes()));
    assertEquals("[(26,31) RUBY_IDENTIFIER, (36,37) RUBY_SYMBOL]", result.toString());
  }

  @Test
  void words() throws IOException {
    // The keywords class and def yield no words, while comment words, identifiers and the string
    // body come out with their kinds.
    PsiFile file = open("# Doc line\nclass Foo\n  def bar: () -> \"baz\"\nend");
    List<String> result = new ArrayList<>();
    CacheBuilderRegistry.getCacheBuilder(file.getFileType())
      .processWords(file.getText(), w -> result.add(w.kind() + " " + w.word()));
    assertEquals("[COMMENTS Doc, COMMENTS line, CODE Foo, CODE bar, LITERALS baz]", result.toString());
  }

  /**
   * commitDocument brings the PSI in line with the replaced document text.
   */
  private static Document edit(PsiFile file, int offset, int length, String text) {
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    document.replaceString(offset, offset + length, text);
    PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
    return document;
  }

  @Test
  void reparse() throws IOException {
    // Offset 14 is the method name x. Renaming it keeps the class node, so the reparse stays
    // inside it. Inserting a module at 8, before the def, replaces the class node but keeps the
    // file root.
    PsiFile file = open("class A\n  def x: () -> void\nend\n");
    ASTNode root = file.getNode();
    ASTNode classDecl = root.getFirstChildNode();
    edit(file, 14, 1, "size");
    assertSame(classDecl, root.getFirstChildNode());
    assertEquals("size", file.findElementAt(14).getText());
    edit(file, 8, 0, "  module M\n  end\n");
    assertSame(root, file.getNode());
    assertNotSame(classDecl, root.getFirstChildNode());
    assertEquals(file.getText(), PsiDocumentManager.getInstance(myProject).getDocument(file).getText());
  }

  @Test
  void reparseFallsBack() throws IOException {
    // Offset 23 is Foo in the return type. Lowering it to foo replaces the class node while the
    // root stays. Inserting a whole class B at 8 replaces the root itself.
    PsiFile file = open("class A\n  def x: () -> Foo\nend\n");
    ASTNode root = file.getNode();
    ASTNode classDecl = root.getFirstChildNode();
    edit(file, 23, 3, "foo");
    assertSame(root, file.getNode());
    assertNotSame(classDecl, root.getFirstChildNode());
    edit(file, 8, 0, "class B\n");
    assertNotSame(root, file.getNode());
  }

  @Test
  void values() {
    // The expected mapping turns Ruby's protected visibility into RBS public.
    assertNotNull(RbsIcons.RBS_PRIVATE_ATTRIBUTE_ACCESSOR_ICON);
    assertNotNull(RbsIcons.RBS_CLASS_VARIABLE_ICON);
    assertTrue(RbsKeywords.ALL_KEYWORDS.contains(RbsKeywords.SELFQ));
    assertEquals(RbsVisibility.PUBLIC_VISIBILITY, RbsVisibility.valueOf(Visibility.PROTECTED));
  }
}
