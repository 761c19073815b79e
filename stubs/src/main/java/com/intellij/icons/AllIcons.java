// Stand-in for the IDE platform's icon set: blank placeholders.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Declares only a few node icons, while the platform's AllIcons and its Nodes class hold many
 * more.
 */
public final class AllIcons {
  public static final class Nodes {
    public static final Icon Alias = IconLoader.getIcon("/nodes/alias.svg", AllIcons.class);
    public static final Icon C_private = IconLoader.getIcon("/nodes/c_private.svg", AllIcons.class);
    public static final Icon C_public = IconLoader.getIcon("/nodes/c_public.svg", AllIcons.class);
    public static final Icon Class = IconLoader.getIcon("/nodes/class.svg", AllIcons.class);
    public static final Icon Constant = IconLoader.getIcon("/nodes/constant.svg", AllIcons.class);
    public static final Icon Gvariable = IconLoader.getIcon("/nodes/gvariable.svg", AllIcons.class);
    public static final Icon Interface = IconLoader.getIcon("/nodes/interface.svg", AllIcons.class);
    public static final Icon Method = IconLoader.getIcon("/nodes/method.svg", AllIcons.class);
    public static final Icon Parameter = IconLoader.getIcon("/nodes/parameter.svg", AllIcons.class);
    public static final Icon PpLibFolder = IconLoader.getIcon("/nodes/ppLibFolder.svg", AllIcons.class);
    public static final Icon StaticMark = IconLoader.getIcon("/nodes/staticMark.svg", AllIcons.class);
    public static final Icon Type = IconLoader.getIcon("/nodes/type.svg", AllIcons.class);
  }
}
