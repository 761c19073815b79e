// Stand-in for the Ruby plug-in's element types: the composite nodes the plain Ruby reader builds.
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

public interface RubyElementTypes {
  IFileElementType FILE = new IFileElementType("RUBY_FILE", RubyLanguage.INSTANCE);
  IElementType CLASS = type("CLASS");
  IElementType SINGLETON_CLASS = type("SINGLETON_CLASS");
  IElementType MODULE = type("MODULE");
  IElementType CLASS_NAME = type("CLASS_NAME");
  IElementType SUPERCLASS = type("SUPERCLASS");
  IElementType METHOD = type("METHOD");
  IElementType SINGLETON_METHOD = type("SINGLETON_METHOD");
  IElementType METHOD_NAME = type("METHOD_NAME");
  IElementType ARGUMENT_LIST = type("ARGUMENT_LIST");
  IElementType BLOCK_ARGUMENTS = type("BLOCK_ARGUMENTS");
  IElementType ARGUMENT = type("ARGUMENT");
  IElementType BODY_STATEMENT = type("BODY_STATEMENT");
  IElementType COMPOUND_STATEMENT = type("COMPOUND_STATEMENT");
  IElementType RESCUE_BLOCK = type("RESCUE_BLOCK");
  IElementType ELSE_BLOCK = type("ELSE_BLOCK");
  IElementType ENSURE_BLOCK = type("ENSURE_BLOCK");
  IElementType BEGIN_END_BLOCK = type("BEGIN_END_BLOCK");
  IElementType IF = type("IF");
  IElementType UNLESS = type("UNLESS");
  IElementType ELSIF = type("ELSIF");
  IElementType WHILE = type("WHILE");
  IElementType UNTIL = type("UNTIL");
  IElementType FOR = type("FOR");
  IElementType CASE = type("CASE");
  IElementType WHEN = type("WHEN");
  IElementType CALL = type("CALL");
  IElementType CALL_ARGUMENTS = type("CALL_ARGUMENTS");
  IElementType BLOCK_CALL = type("BLOCK_CALL");
  IElementType DO_CODE_BLOCK = type("DO_CODE_BLOCK");
  IElementType BRACE_CODE_BLOCK = type("BRACE_CODE_BLOCK");
  IElementType LAMBDA = type("LAMBDA");
  IElementType ASSIGNMENT = type("ASSIGNMENT");
  IElementType IDENTIFIER = type("IDENTIFIER");
  IElementType CONSTANT = type("CONSTANT");
  IElementType INSTANCE_VARIABLE = type("INSTANCE_VARIABLE");
  IElementType CLASS_VARIABLE = type("CLASS_VARIABLE");
  IElementType SYMBOL = type("SYMBOL");
  IElementType STRING = type("STRING");

  private static IElementType type(String name) {
    return new IElementType(name, RubyLanguage.INSTANCE);
  }
}
