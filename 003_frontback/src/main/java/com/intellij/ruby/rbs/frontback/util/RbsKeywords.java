/*
 * Holds RBS keyword spellings as string constants and groups them into fixed lists by role:
 * variance markers, simple and dynamic types, declaration starters, and member keywords.
 * ALL_KEYWORDS joins every group plus a trailing list of extra words.
 */
package com.intellij.ruby.rbs.frontback.util;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RbsKeywords {
  public static final @NotNull @NlsSafe String AS = "as";
  public static final @NotNull @NlsSafe String CLASS = "class";
  public static final @NotNull @NlsSafe String END = "end";
  public static final @NotNull @NlsSafe String INSTANCE = "instance";
  public static final @NotNull @NlsSafe String PUBLIC = "public";
  public static final @NotNull @NlsSafe String PRIVATE = "private";
  public static final @NotNull @NlsSafe String SELF = "self";
  /**
   * The trailing question mark is part of this single keyword, so a match must compare against the
   * whole "self?" text.
   */
  public static final @NotNull @NlsSafe String SELFQ = "self?";
  public static final @NotNull @NlsSafe String SINGLETON = "singleton";
  public static final @NotNull @NlsSafe String TOP = "top";
  public static final @NotNull @NlsSafe String VOID = "void";
  public static final @NotNull @NlsSafe String UNCHECKED = "unchecked";
  public static final @NotNull @NlsSafe String USE = "use";
  public static final @NotNull @NlsSafe String __TODO__ = "__todo__";

  /**
   * These lists come from List.of, so they cannot be changed; any attempt to add or remove throws
   * UnsupportedOperationException.
   */
  public static final @NotNull List<@NlsSafe String> VARIANCE = List.of("in", "out");
  public static final @NotNull List<@NlsSafe String> SIMPLE_TYPES =
    List.of("bool", "bot", "false", "nil", "top", "true", "untyped", "__todo__");
  public static final @NotNull List<@NlsSafe String> DYNAMIC_TYPES = List.of(CLASS, INSTANCE, SELF);
  public static final @NotNull List<@NlsSafe String> DECLARATIONS = List.of(CLASS, "interface", "module", "type");
  public static final @NotNull List<@NlsSafe String> INTERFACE_MEMBERS = List.of("def", "alias", "include");
  public static final @NotNull List<@NlsSafe String> CLASS_OR_MODULE_ONLY_MEMBERS =
    List.of("attr_reader", "attr_writer", "attr_accessor", "extend", "prepend");
  /**
   * Groups are joined in the order given, and entries can repeat. For example, "class" comes from
   * both DYNAMIC_TYPES and DECLARATIONS, and "self" from DYNAMIC_TYPES and the trailing list.
   */
  public static final @NotNull List<@NlsSafe String> ALL_KEYWORDS = ContainerUtil.concat(
    VARIANCE, SIMPLE_TYPES, DYNAMIC_TYPES, DECLARATIONS, INTERFACE_MEMBERS, CLASS_OR_MODULE_ONLY_MEMBERS, List.of(
      END, PUBLIC, PRIVATE, SELF, SELFQ, SINGLETON, VOID, UNCHECKED));

  private RbsKeywords() {
  }
}
