/*
 * Opens resource files, flattens each tree in pre-order with collect, and checks the result. The
 * sample must parse with no error node and give back its exact text. It must contain every listed
 * node type and exactly six method members, and bind a doc comment to its member. The malformed
 * file must report three given errors in tree order and still yield a class and a module
 * declaration at the top level.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.ExtensionRegistry;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.ruby.rbs.frontback.RbsFileType;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Opens .rbs files as the example does: plugin.xml loaded into the registry, the file type found by extension,
 * and the tree built by the registered parser definition.
 */
final class RbsParserTest {
  private static PsiFile open(String resource) throws Exception {
    ExtensionRegistry.getInstance().loadPlugins();
    // toURI and Path.of need the resource to be a plain file on disk; the project is rooted in
    // that file's directory.
    Path path = Path.of(RbsParserTest.class.getResource(resource).toURI());
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(path);
    return PsiManager.getInstance(new ProjectImpl(path.getParent())).findFile(file);
  }

  /**
   * Parents come before their children, and siblings come in text order.
   */
  private static void collect(ASTNode node, List<ASTNode> into) {
    into.add(node);
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) collect(child, into);
  }

  private static List<IElementType> types(ASTNode root) {
    List<ASTNode> nodes = new ArrayList<>();
    collect(root, nodes);
    return nodes.stream().map(ASTNode::getElementType).toList();
  }

  @Test
  void parsesEveryKindOfDeclarationWithoutErrors() throws Exception {
    PsiFile file = open("/sample.rbs");
    assertInstanceOf(RbsFile.class, file);
    assertEquals(RbsFileType.INSTANCE, file.getFileType());
    List<IElementType> types = types(file.getNode());
    assertFalse(types.contains(TokenType.ERROR_ELEMENT), () -> "error in the tree: " + types);
    // Equal texts show that the tree covers every character of the file exactly once.
    assertEquals(file.getViewProvider().getContents().toString(), file.getText());
    for (IElementType type : List.of(RBS_CLASS_DECL, RBS_MODULE_DECL, RBS_INTERFACE_DECL, RBS_TYPE_DECL, RBS_CONST_DECL,
                                     RBS_GLOBAL_DECL, RBS_USE_DIRECTIVE, RBS_USE_ALIAS, RBS_ATTRIBUTE_MEMBER, RBS_INCLUDE_MEMBER,
                                     RBS_EXTEND_MEMBER, RBS_PREPEND_MEMBER, RBS_ALIAS_MEMBER, RBS_VAR_TYPE_MEMBER, RBS_BLOCK,
                                     RBS_MODULE_TYPE_PARAMS, RBS_RECORD_TYPE, RBS_OR_TYPE, RBS_PROC_TYPE,
                                     RBS_LINE_COMMENT)) {
      assertTrue(types.contains(type), () -> type + " missing");
    }
    assertEquals(6, types.stream().filter(t -> t == RBS_METHOD_MEMBER).count());
    List<ASTNode> nodes = new ArrayList<>();
    collect(file.getNode(), nodes);
    // The first pre-order node whose text ends with this signature is the outermost such node. It
    // must be the method member, and its first child must be the comment above it.
    ASTNode documented = nodes.stream().filter(n -> n.getText().endsWith("def self.empty: () -> Box[nil]")).findFirst().orElseThrow();
    assertEquals(RBS_METHOD_MEMBER, documented.getElementType(), "the comment line right above binds to the member");
    assertEquals(RBS_LINE_COMMENT, documented.getFirstChildNode().getElementType());
  }

  @Test
  void reportsErrorsAndReadsTheDeclarationsAfterThem() throws Exception {
    ASTNode root = open("/malformed.rbs").getNode();
    List<ASTNode> nodes = new ArrayList<>();
    collect(root, nodes);
    List<String> errors = nodes.stream()
      .filter(n -> n.getPsi() instanceof PsiErrorElement)
      .map(n -> ((PsiErrorElement)n.getPsi()).getErrorDescription())
      .toList();
    // Errors are listed in pre-order, which is their order in the file.
    assertEquals(List.of("<simple type> expected, got 'attr_reader'", "'(' or ':' expected, got 'String'",
                         "<qualified name> expected, got 'end'"), errors);
    // getChildren(null) returns all direct children of the file; dropping whitespace leaves the
    // top-level declarations.
    List<IElementType> declarations = Arrays.stream(root.getChildren(null))
      .map(ASTNode::getElementType)
      .filter(t -> t != TokenType.WHITE_SPACE)
      .toList();
    assertEquals(List.of(RBS_CLASS_DECL, RBS_MODULE_DECL), declarations);
    // The next-to-last top-level node must still hold a method member, which shows that
    // declarations after the errors were read.
    assertTrue(types(root.getLastChildNode().getTreePrev()).contains(RBS_METHOD_MEMBER));
  }
}
