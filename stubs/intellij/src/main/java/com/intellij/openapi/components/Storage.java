// Stand-in of the IntelliJ Platform API: a storage file of a persistent component (under the config directory).
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Storage {
  String value() default "";
}
