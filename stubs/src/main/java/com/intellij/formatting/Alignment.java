// Stand-in for the IDE platform's formatter alignment; blocks here never align, so it has no members.
package com.intellij.formatting;

public final class Alignment {
  private Alignment() {
  }
}
