// Stand-in for the IDE platform's query: the results of a search.
package com.intellij.util;

public interface Query<T> extends Iterable<T> {
}
