// Stand-in of the IntelliJ Platform API: accepts any input that is not blank.
package com.intellij.openapi.ui;

public class NonEmptyInputValidator implements InputValidator {
  @Override
  public boolean checkInput(String inputString) {
    return inputString != null && !inputString.isBlank();
  }

  @Override
  public boolean canClose(String inputString) {
    return checkInput(inputString);
  }
}
