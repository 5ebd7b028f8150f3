// Stand-in of the IntelliJ Platform API: marks the texts of actions.
package com.intellij.openapi.util;

import static java.lang.annotation.ElementType.*;

import java.lang.annotation.*;

public final class NlsActions {
  @Retention(RetentionPolicy.CLASS)
  @Target({METHOD, FIELD, PARAMETER, LOCAL_VARIABLE, TYPE_USE})
  public @interface ActionText {
  }

  @Retention(RetentionPolicy.CLASS)
  @Target({METHOD, FIELD, PARAMETER, LOCAL_VARIABLE, TYPE_USE})
  public @interface ActionDescription {
  }
}
