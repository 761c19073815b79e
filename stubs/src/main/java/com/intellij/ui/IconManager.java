// Stand-in for the IDE platform's icon manager: row icons, side by side.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class IconManager {
  private static final IconManager INSTANCE = new IconManager();

  public static @NotNull IconManager getInstance() {
    return INSTANCE;
  }

  public @NotNull Icon createRowIcon(Icon @NotNull ... icons) {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        for (Icon icon : icons) {
          icon.paintIcon(c, g, x, y);
          x += icon.getIconWidth();
        }
      }

      @Override
      public int getIconWidth() {
        return Arrays.stream(icons).mapToInt(Icon::getIconWidth).sum();
      }

      @Override
      public int getIconHeight() {
        return Arrays.stream(icons).mapToInt(Icon::getIconHeight).max().orElse(0);
      }

      @Override
      public String toString() {
        return "row" + Arrays.toString(icons);
      }
    };
  }
}
