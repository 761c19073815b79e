// Stand-in for the IDE platform's data context of an action; actions here carry no data.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  DataContext EMPTY_CONTEXT = new DataContext() {
  };
}
