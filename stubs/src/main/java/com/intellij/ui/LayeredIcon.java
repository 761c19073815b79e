// Stand-in for the IDE platform's layered icon: icons drawn one over another.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.function.Supplier;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class LayeredIcon implements Icon {
  private final Icon[] myLayers;

  public LayeredIcon(Icon @NotNull ... layers) {
    myLayers = layers;
  }

  public static @NotNull Icon layeredIcon(@NotNull Supplier<Icon[]> layers) {
    return new LayeredIcon(layers.get());
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (Icon layer : myLayers) layer.paintIcon(c, g, x, y);
  }

  @Override
  public int getIconWidth() {
    return Arrays.stream(myLayers).mapToInt(Icon::getIconWidth).max().orElse(0);
  }

  @Override
  public int getIconHeight() {
    return Arrays.stream(myLayers).mapToInt(Icon::getIconHeight).max().orElse(0);
  }

  @Override
  public String toString() {
    return "layered" + Arrays.toString(myLayers);
  }
}
