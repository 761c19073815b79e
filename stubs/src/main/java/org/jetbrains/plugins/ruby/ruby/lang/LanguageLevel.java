// Stand-in for the Ruby plug-in's language level: the grammar a file is read with (the plain reader knows one).
package org.jetbrains.plugins.ruby.ruby.lang;

public enum LanguageLevel {
  RUBY_3
}
