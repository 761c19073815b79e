// Stand-in for the IDE platform's blank icon; every icon of the stand-ins is a blank placeholder of this kind.
package com.intellij.util.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EmptyIcon implements Icon {
  private final int myWidth;
  private final int myHeight;
  private final String myName;

  public EmptyIcon(int width, int height, @NotNull String name) {
    myWidth = width;
    myHeight = height;
    myName = name;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return myWidth;
  }

  @Override
  public int getIconHeight() {
    return myHeight;
  }

  @Override
  public String toString() {
    return myName;
  }
}
