// Stand-in for the IDE platform's progress manager: nothing cancels work in the stand-in, so checks pass.
package com.intellij.openapi.progress;

public final class ProgressManager {
  private ProgressManager() {
  }

  public static void checkCanceled() {
    if (Thread.currentThread().isInterrupted()) throw new IllegalStateException("Canceled");
  }
}
