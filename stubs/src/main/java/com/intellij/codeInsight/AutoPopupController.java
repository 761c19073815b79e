// Stand-in for the IDE platform's auto-popup controller: records the editors where completion was scheduled.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Scheduling only records the editor; unlike the platform's controller, no completion popup is
 * ever shown.
 */
public final class AutoPopupController {
  private static final Map<Project, AutoPopupController> INSTANCES = new WeakHashMap<>();

  private final Set<Editor> myScheduled = Collections.newSetFromMap(new WeakHashMap<>());

  public static synchronized @NotNull AutoPopupController getInstance(@NotNull Project project) {
    return INSTANCES.computeIfAbsent(project, p -> new AutoPopupController());
  }

  public void scheduleAutoPopup(@NotNull Editor editor) {
    myScheduled.add(editor);
  }

  public boolean isPopupScheduled(@NotNull Editor editor) {
    return myScheduled.contains(editor);
  }
}
