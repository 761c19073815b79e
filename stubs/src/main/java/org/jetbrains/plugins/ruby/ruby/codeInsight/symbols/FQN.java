// Stand-in for the Ruby plug-in's qualified name: the path of names, marked when it names a singleton.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols;

import org.jetbrains.annotations.NotNull;
import java.util.List;

public final class FQN {
  private final List<String> myPath;
  private final boolean mySingleton;

  public FQN(@NotNull List<String> path, boolean singleton) {
    myPath = List.copyOf(path);
    mySingleton = singleton;
  }

  public @NotNull List<String> getPath() {
    return myPath;
  }

  /** For a class: its singleton class; for a method: defined on its caller's singleton class. */
  public boolean isSingleton() {
    return mySingleton;
  }

  public @NotNull String getShortName() {
    return myPath.isEmpty() ? "" : myPath.get(myPath.size() - 1);
  }

  public @NotNull String getFullPath() {
    return String.join("::", myPath);
  }

  /** The name of what a method is defined on. */
  public @NotNull FQN getCallerFQN() {
    return new FQN(myPath.isEmpty() ? myPath : myPath.subList(0, myPath.size() - 1), mySingleton);
  }

  public @NotNull FQN withSingleton(boolean singleton) {
    return new FQN(myPath, singleton);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FQN other && other.myPath.equals(myPath) && other.mySingleton == mySingleton;
  }

  @Override
  public int hashCode() {
    return myPath.hashCode() * 2 + (mySingleton ? 1 : 0);
  }

  @Override
  public String toString() {
    return getFullPath();
  }
}
