// Stand-in for the IDE platform's processor: takes elements one by one, false stops the walk.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
