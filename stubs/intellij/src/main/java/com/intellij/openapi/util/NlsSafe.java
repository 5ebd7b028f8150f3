// Stand-in of the IntelliJ Platform API: marks a string that needs no translation.
package com.intellij.openapi.util;

import static java.lang.annotation.ElementType.*;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({METHOD, FIELD, PARAMETER, LOCAL_VARIABLE, TYPE_USE})
public @interface NlsSafe {
}
