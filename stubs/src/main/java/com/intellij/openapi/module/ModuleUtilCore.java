// Stand-in for the IDE platform's module lookup: the module whose directory holds the element's file.
package com.intellij.openapi.module;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  public static @Nullable Module findModuleForPsiElement(@NotNull PsiElement element) {
    VirtualFile file;
    if (element instanceof PsiDirectory directory) {
      file = directory.getVirtualFile();
    }
    else {
      PsiFile psiFile = element.getContainingFile();
      file = psiFile == null ? null : psiFile.getVirtualFile();
    }
    if (file == null) return null;
    for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
      String dir = module.getModuleDir().getPath();
      // Matched by path prefix here; the platform asks the project file index, which uses content
      // roots.
      if (file.getPath().equals(dir) || file.getPath().startsWith(dir + "/")) return module;
    }
    return null;
  }
}
