// Stand-in for the IDE platform's icon loader: icons by path as blank placeholders, and icons made on first use.
package com.intellij.openapi.util;

import com.intellij.util.ui.EmptyIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.util.function.Supplier;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class IconLoader {
  private IconLoader() {
  }

  public static @NotNull Icon getIcon(@NotNull String path, @NotNull Class<?> aClass) {
    // A blank 16 by 16 icon, nothing loaded; the platform loads the image from the path via
    // aClass.
    return new EmptyIcon(16, 16, path);
  }

  public static @NotNull Icon createLazy(@NotNull Supplier<? extends Icon> producer) {
    return new Icon() {
      private Icon myIcon;

      private Icon icon() {
        if (myIcon == null) myIcon = producer.get();
        return myIcon;
      }

      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        icon().paintIcon(c, g, x, y);
      }

      @Override
      public int getIconWidth() {
        return icon().getIconWidth();
      }

      @Override
      public int getIconHeight() {
        return icon().getIconHeight();
      }

      @Override
      public String toString() {
        return icon().toString();
      }
    };
  }
}
