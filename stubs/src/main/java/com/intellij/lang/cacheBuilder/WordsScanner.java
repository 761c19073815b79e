// Stand-in for the IDE platform's words scanner (registered per file type as cacheBuilder): the words a file's text holds.
package com.intellij.lang.cacheBuilder;

import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public interface WordsScanner {
  /** Hands each word to the processor until it returns false. */
  void processWords(@NotNull CharSequence fileText, @NotNull Processor<? super WordOccurrence> processor);
}
