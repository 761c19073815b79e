// Stand-in for the IDE platform's marker of extensions that may run while indexes are being built.
package com.intellij.openapi.project;

public interface DumbAware {
}
