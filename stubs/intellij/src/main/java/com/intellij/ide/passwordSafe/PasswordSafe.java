// Stand-in of the IntelliJ Platform API: keeps passwords in passwords.properties under the config directory, read when the service is created and written when the application is disposed.
package com.intellij.ide.passwordSafe;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.standin.StateStore;
import java.nio.file.Path;
import java.util.Properties;
import org.jetbrains.annotations.*;

@Service
public final class PasswordSafe implements Disposable {
  private final Path file = StateStore.configDir().resolve("passwords.properties");
  private final Properties passwords = StateStore.load(file);

  public static @NotNull PasswordSafe getInstance() {
    return ApplicationManager.getApplication().getService(PasswordSafe.class);
  }

  public void setPassword(@NotNull CredentialAttributes attributes, @Nullable String password) {
    if (password == null) passwords.remove(attributes.getServiceName());
    else passwords.setProperty(attributes.getServiceName(), password);
  }

  public @Nullable String getPassword(@NotNull CredentialAttributes attributes) {
    return passwords.getProperty(attributes.getServiceName());
  }

  @Override
  public void dispose() {
    StateStore.save(file, passwords);
  }
}
