// Stand-in of the IntelliJ Platform API: marks what may run while indexes are built (the stand-in never builds any).
package com.intellij.openapi.project;

public interface DumbAware {
}
