// Stand-in for the IDE platform's query: the results of a search.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface Query<T> extends Iterable<T> {
  default @NotNull Collection<T> findAll() {
    List<T> all = new ArrayList<>();
    forEach(all::add);
    return all;
  }
}
