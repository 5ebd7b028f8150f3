/*
 * Carries one pipeline's id, iid, ref, commit sha, url and Repo. Lombok supplies equals, hashCode
 * and toString, and it generates no setters for any field.
 */
package guru.ide;

import guru.ide.gitlab.dto.Repo;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Data
@Getter(AccessLevel.PRIVATE)
@Setter(AccessLevel.NONE)
public final class BasePipeline {

    public final long id;

    @Nullable
    public final String iid;

    /**
     * This field-level getter overrides the class's private default, so helpId and status are the
     * only fields read through accessors.
     */
    @Getter
    @NotNull
    private String helpId;

    @NotNull
    public final String ref;

    @NotNull
    public final String sha;

    @Getter
    @NotNull
    private Status status;

    @Nullable
    public final String url;

    @NotNull
    public final Repo repo;

}
