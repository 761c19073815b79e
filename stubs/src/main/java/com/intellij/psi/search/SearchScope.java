// Stand-in for the IDE platform's search scope.
package com.intellij.psi.search;

public abstract class SearchScope {
}
