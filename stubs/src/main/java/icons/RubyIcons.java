// Stand-in for the Ruby plug-in's icon set: blank placeholders.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class RubyIcons {
  public static final class Rbs {
    public static final Icon RbsFile = IconLoader.getIcon("/rbs/rbsFile.svg", RubyIcons.class);
  }

  public static final class Ruby {
    public static final Icon Reader = IconLoader.getIcon("/ruby/reader.svg", RubyIcons.class);
    public static final Icon Writer = IconLoader.getIcon("/ruby/writer.svg", RubyIcons.class);

    public static final class Nodes {
      public static final Icon Module = IconLoader.getIcon("/ruby/nodes/module.svg", RubyIcons.class);
      public static final Icon Variable = IconLoader.getIcon("/ruby/nodes/variable.svg", RubyIcons.class);
    }
  }
}
