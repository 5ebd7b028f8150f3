/*
 * Holds a lint check's verdict together with its error and warning messages, and normalises both
 * lists once at construction so that readers never handle null lists.
 */
package guru.ide;

import static guru.ide.CollectionUtil.emptyIfNull;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Value;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Value
@Getter(AccessLevel.PRIVATE)
public class CiLintResult {

    /**
     * Overrides the class-level private default, so only the verdict has a public accessor.
     */
    @Getter
    public final boolean valid;

    @NotNull
    public final List<@NotNull String> errors;

    @NotNull
    public final List<@NotNull String> warnings;

    @ConstructorProperties({"valid", "errors", "warnings"})
    private CiLintResult(boolean valid,
                         @Nullable List<@NotNull String> errors,
                         @Nullable List<@NotNull String> warnings) {
        this.valid = valid;
        // A null list becomes empty, null entries are dropped and repeats removed, so ["a", null,
        // "a", "b"] gives ["a", "b"].
        this.errors = emptyIfNull(errors).filter(Objects::nonNull)
                                         .distinct()
                                         .toList();

        this.warnings = emptyIfNull(warnings).filter(Objects::nonNull)
                                             .distinct()
                                             .toList();
    }

}
