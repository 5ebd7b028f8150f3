package guru.ide.gitlab.api.mapper;

import org.jetbrains.annotations.Nullable;
import org.mapstruct.Named;

/**
 * Turns GitLab global ids, as in "gid://gitlab/Ci::Build/12", into their numeric ids and back into
 * text.
 */
public class IdMapper {

    public static final IdMapper INSTANCE = new IdMapper();

    /**
     * The number after the last slash; null for a null gid or one that does not end in a number.
     */
    @Named("gidToId")
    public @Nullable Long gidToId(@Nullable Object gid) {
        if (gid == null) { return null; }
        String text = gid.toString();
        try {
            return Long.valueOf(text.substring(text.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Named("toGid")
    public static @Nullable String toGid(@Nullable Object gid) {
        return gid == null ? null : gid.toString();
    }
}
