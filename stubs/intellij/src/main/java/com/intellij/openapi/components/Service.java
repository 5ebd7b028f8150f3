// Stand-in of the IntelliJ Platform API: marks a light service, which the host creates on the first getService.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
  Level[] value() default {};

  enum Level {
    APP, PROJECT
  }
}
