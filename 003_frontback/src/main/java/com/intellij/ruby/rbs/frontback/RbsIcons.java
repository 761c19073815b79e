/*
 * Holds the icons shown for RBS files and the declarations inside them, most taken as they are
 * from the platform and Ruby icon sets. Composite icons are built once, when the class initializes
 * its static fields. Attribute icons stack a variable icon with reader and/or writer marks. Each
 * attribute and method icon is then set in a row beside a public or private visibility mark. These
 * row icons are wrapped in lazy icons, so IconManager is asked to build them only when an icon is
 * first used.
 */
package com.intellij.ruby.rbs.frontback;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.IconLoader;
import com.intellij.ruby.rbs.frontback.psi.RbsAttributeType;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.ui.IconManager;

import icons.RubyIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

import static com.intellij.ruby.rbs.frontback.psi.RbsAttributeType.ATTRIBUTE_ACCESSOR;
import static com.intellij.ruby.rbs.frontback.psi.RbsAttributeType.ATTRIBUTE_READER;
import static com.intellij.ruby.rbs.frontback.psi.RbsAttributeType.ATTRIBUTE_WRITER;
import static com.intellij.ruby.rbs.frontback.psi.RbsVisibility.PRIVATE_VISIBILITY;
import static com.intellij.ruby.rbs.frontback.psi.RbsVisibility.PUBLIC_VISIBILITY;
import static com.intellij.ui.LayeredIcon.layeredIcon;

public final class RbsIcons {

  public static final Icon RBS_FILE_ICON = RubyIcons.Rbs.RbsFile;
  public static final Icon RBS_CLASS_ICON = AllIcons.Nodes.Class;
  public static final Icon RBS_MODULE_ICON = RubyIcons.Ruby.Nodes.Module;
  public static final Icon RBS_INTERFACE_ICON = AllIcons.Nodes.Interface;
  public static final Icon RBS_CONSTANT_ICON = AllIcons.Nodes.Constant;

  public static final Icon RBS_TYPE_ALIAS_ICON = AllIcons.Nodes.Type;
  /**
   * Icons for variables
   */
  public static final Icon RBS_TYPE_VARIABLE_ICON = AllIcons.Nodes.Type;
  public static final Icon RBS_GLOBAL_VARIABLE_ICON = AllIcons.Nodes.Gvariable;
  /**
   * Class variables are drawn as the instance variable icon with the static mark layered over it.
   */
  public static final Icon RBS_CLASS_VARIABLE_ICON = layeredIcon(() -> new Icon[]{RubyIcons.Ruby.Nodes.Variable, AllIcons.Nodes.StaticMark});
  public static final Icon RBS_INSTANCE_VARIABLE_ICON = RubyIcons.Ruby.Nodes.Variable;
  /**
   * Icons for public/private attributes
   */
  public static final Icon RBS_PUBLIC_ATTRIBUTE_ACCESSOR_ICON = createAttributeIconWithVisibility(ATTRIBUTE_ACCESSOR, PUBLIC_VISIBILITY);
  public static final Icon RBS_PUBLIC_ATTRIBUTE_READER_ICON = createAttributeIconWithVisibility(ATTRIBUTE_READER, PUBLIC_VISIBILITY);
  public static final Icon RBS_PUBLIC_ATTRIBUTE_WRITER_ICON = createAttributeIconWithVisibility(ATTRIBUTE_WRITER, PUBLIC_VISIBILITY);
  public static final Icon RBS_PRIVATE_ATTRIBUTE_ACCESSOR_ICON = createAttributeIconWithVisibility(ATTRIBUTE_ACCESSOR, PRIVATE_VISIBILITY);
  public static final Icon RBS_PRIVATE_ATTRIBUTE_READER_ICON = createAttributeIconWithVisibility(ATTRIBUTE_READER, PRIVATE_VISIBILITY);
  public static final Icon RBS_PRIVATE_ATTRIBUTE_WRITER_ICON = createAttributeIconWithVisibility(ATTRIBUTE_WRITER, PRIVATE_VISIBILITY);
  /**
   * Icons for public/private methods
   */
  public static final Icon RBS_PUBLIC_METHOD_ICON = createIconWithVisibility(AllIcons.Nodes.Method, PUBLIC_VISIBILITY);
  public static final Icon RBS_PRIVATE_METHOD_ICON = createIconWithVisibility(AllIcons.Nodes.Method, PRIVATE_VISIBILITY);
  public static final Icon RBS_METHOD_ALIAS_ICON = AllIcons.Nodes.Alias;
  /**
   * Module methods look the same as public methods. This field must stay declared after
   * RBS_PUBLIC_METHOD_ICON, because static fields initialize in order and an earlier position
   * would read null.
   */
  public static final Icon RBS_MODULE_METHOD_ICON = RBS_PUBLIC_METHOD_ICON;
  public static final Icon RBS_PARAMETER_ICON = AllIcons.Nodes.Parameter;
  public static final Icon RBS_USE_CLAUSE_ALIAS_ICON = AllIcons.Nodes.Alias;
  public static final Icon RBS_LIBRARY_ICON = AllIcons.Nodes.PpLibFolder;
  public static final Icon RBS_COLLECTION_LIBRARY_ICON = AllIcons.Nodes.PpLibFolder;

  @NotNull
  private static Icon createAttributeIconWithVisibility(@NotNull RbsAttributeType attributeType,
                                                        @NotNull RbsVisibility visibility) {
    // A new RbsAttributeType constant needs its own case here, because this switch expression has
    // no default branch. An accessor both reads and writes, so it layers both marks.
    Icon baseIcon = switch (attributeType) {
      case ATTRIBUTE_ACCESSOR -> layeredIcon(() -> new Icon[]{RubyIcons.Ruby.Nodes.Variable,
                                                              RubyIcons.Ruby.Reader, RubyIcons.Ruby.Writer});
      case ATTRIBUTE_READER -> layeredIcon(() -> new Icon[]{RubyIcons.Ruby.Nodes.Variable, RubyIcons.Ruby.Reader});
      case ATTRIBUTE_WRITER -> layeredIcon(() -> new Icon[]{RubyIcons.Ruby.Nodes.Variable, RubyIcons.Ruby.Writer});
    };
    return createIconWithVisibility(baseIcon, visibility);
  }

  @NotNull
  private static Icon createIconWithVisibility(@NotNull Icon baseIcon, @NotNull RbsVisibility visibility) {
    // Every visibility other than PUBLIC_VISIBILITY is drawn with the private mark.
    Icon visibilityIcon = visibility == PUBLIC_VISIBILITY ? AllIcons.Nodes.C_public : AllIcons.Nodes.C_private;
    // IconManager is fetched inside the supplier, so the row icon is built on first use rather
    // than while these constants are initialized.
    return IconLoader.createLazy(() -> IconManager.getInstance().createRowIcon(baseIcon, visibilityIcon));
  }

  private RbsIcons() { }
}
