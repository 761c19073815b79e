// Stand-in for the IDE platform's wrap kinds.
package com.intellij.formatting;

public enum WrapType {
  NONE
}
