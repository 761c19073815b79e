// Stand-in for the Ruby plug-in's attribute call type: attr_reader, attr_writer, attr_accessor.
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;

public final class RubyAttrCallType extends RubyCallType {
  private final boolean myReader;
  private final boolean myWriter;

  RubyAttrCallType(@NotNull String name, boolean reader, boolean writer) {
    super(name);
    myReader = reader;
    myWriter = writer;
  }

  public boolean isReader() {
    return myReader;
  }

  public boolean isWriter() {
    return myWriter;
  }
}
