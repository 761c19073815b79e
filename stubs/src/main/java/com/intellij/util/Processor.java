// Stand-in for the IDE platform's processor: takes items one by one until it returns false.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
