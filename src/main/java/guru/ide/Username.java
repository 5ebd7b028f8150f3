/*
 * Value pair of name and username, where Lombok's @NonNull makes the constructor reject null for
 * either field.
 */
package guru.ide;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.Value;

import org.jetbrains.annotations.NotNull;

@Value
@Getter(AccessLevel.PRIVATE)
public class Username {
  @NonNull @NotNull public String name;
  @NonNull @NotNull public String username;
}
