// Stand-in of the IntelliJ Platform API: builds the service name of a stored secret.
package com.intellij.credentialStore;

import org.jetbrains.annotations.NotNull;

public final class CredentialAttributesKt {
  public static @NotNull String generateServiceName(@NotNull String subsystem, @NotNull String key) {
    return subsystem + " - " + key;
  }
}
