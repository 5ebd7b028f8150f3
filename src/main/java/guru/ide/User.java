/*
 * User value whose display name prefers the username and falls back to the email, giving null when
 * both are absent.
 */
package guru.ide;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Value;
import lombok.experimental.NonFinal;

import org.jetbrains.annotations.Nullable;

@Value
@Getter(AccessLevel.PRIVATE)
public class User {

  @NonFinal
  @Nullable
  private String username;
  @NonFinal
  @Nullable
  private String email;
  @Nullable
  public String avatarUrl;

  @Nullable
  public String getDisplayName() {
    return username == null ? email : username;
  }
}
