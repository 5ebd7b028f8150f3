// Stand-in of the IntelliJ Platform API: marks a file type edited like plain text.
package com.intellij.openapi.fileTypes;

public interface PlainTextLikeFileType {
}
