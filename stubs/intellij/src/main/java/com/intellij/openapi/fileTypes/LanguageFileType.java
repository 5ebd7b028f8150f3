// Stand-in of the IntelliJ Platform API: a file type of a language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public abstract class LanguageFileType implements FileType {
  private final Language language;

  protected LanguageFileType(@NotNull Language language) {
    this.language = language;
  }

  public final @NotNull Language getLanguage() {
    return language;
  }
}
