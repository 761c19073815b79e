package example;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.ExtensionRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.LeafElement;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The start: plays the IDE for one action. It loads every plugin.xml on the class path, opens the file given
 * by its registered file type, runs the action and prints the result.
 */
public final class Main {
  private static final String USAGE = "usage: ACTION FILE [ARGS...]\n" +
                                      "  parse FILE    file type and PSI tree";

  private Main() {
  }

  public static void main(String[] args) {
    if (args.length < 2) {
      System.err.println(USAGE);
      System.exit(2);
    }
    ExtensionRegistry.getInstance().loadPlugins();
    Path path = Path.of(args[1]).toAbsolutePath().normalize();
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(path);
    if (file == null) {
      System.err.println("no such file: " + path);
      System.exit(2);
    }
    Project project = new ProjectImpl(file.isDirectory() ? path : path.getParent());
    List<String> rest = Arrays.asList(args).subList(2, args.length);
    switch (args[0]) {
      case "parse" -> parse(project, file);
      default -> {
        System.err.println("unknown action " + args[0] + " (" + rest + ")\n" + USAGE);
        System.exit(2);
      }
    }
  }

  private static @NotNull PsiFile openPsi(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psi = PsiManager.getInstance(project).findFile(file);
    if (psi == null) throw new IllegalArgumentException("No language registered for " + file.getName() + " (" + file.getFileType().getName() + ")");
    return psi;
  }

  private static void parse(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psi = openPsi(project, file);
    System.out.println("file type: " + psi.getFileType().getName());
    printTree(psi.getNode(), 0);
  }

  private static void printTree(@NotNull ASTNode node, int depth) {
    StringBuilder line = new StringBuilder("  ".repeat(depth)).append(node.getElementType()).append(' ').append(node.getTextRange());
    if (node.getPsi() instanceof PsiErrorElement error) line.append(" ").append(error.getErrorDescription());
    else if (node instanceof LeafElement) line.append(" '").append(node.getText().replace("\n", "\\n")).append('\'');
    System.out.println(line);
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) printTree(child, depth + 1);
  }
}
