// Stand-in of the IntelliJ Platform API: marks the texts of dialogs, popups and tabs.
package com.intellij.openapi.util;

import static java.lang.annotation.ElementType.*;

import java.lang.annotation.*;

public final class NlsContexts {
  @Retention(RetentionPolicy.CLASS)
  @Target({METHOD, FIELD, PARAMETER, LOCAL_VARIABLE, TYPE_USE})
  public @interface DialogMessage {
  }

  @Retention(RetentionPolicy.CLASS)
  @Target({METHOD, FIELD, PARAMETER, LOCAL_VARIABLE, TYPE_USE})
  public @interface DialogTitle {
  }

  @Retention(RetentionPolicy.CLASS)
  @Target({METHOD, FIELD, PARAMETER, LOCAL_VARIABLE, TYPE_USE})
  public @interface PopupTitle {
  }

  @Retention(RetentionPolicy.CLASS)
  @Target({METHOD, FIELD, PARAMETER, LOCAL_VARIABLE, TYPE_USE})
  public @interface TabTitle {
  }
}
