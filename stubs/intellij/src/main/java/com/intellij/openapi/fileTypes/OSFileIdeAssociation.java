// Stand-in of the IntelliJ Platform API: marks a file type the OS may open with the IDE.
package com.intellij.openapi.fileTypes;

public interface OSFileIdeAssociation {
}
