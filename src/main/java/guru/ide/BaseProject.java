/*
 * Names a project by display name, full path and optional group path, all final public fields
 * exposed directly rather than through getters.
 */
package guru.ide;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Data
@Getter(AccessLevel.PRIVATE)
public final class BaseProject {

    @NotNull
    public final String name;

    @NotNull
    public final String fullPath;

    @Nullable
    public final String groupPath;
}
