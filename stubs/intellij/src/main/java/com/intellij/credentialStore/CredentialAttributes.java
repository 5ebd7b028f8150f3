// Stand-in of the IntelliJ Platform API: names a secret kept by PasswordSafe.
package com.intellij.credentialStore;

import org.jetbrains.annotations.NotNull;

public final class CredentialAttributes {
  private final String serviceName;

  public CredentialAttributes(@NotNull String serviceName) {
    this.serviceName = serviceName;
  }

  public @NotNull String getServiceName() {
    return serviceName;
  }
}
