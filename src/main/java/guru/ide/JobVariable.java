package guru.ide;

import lombok.Value;

import org.jetbrains.annotations.NotNull;

/**
 * A CI/CD variable given to a pipeline or a manual job when it is run.
 */
@Value
public class JobVariable {
    @NotNull String key;
    @NotNull String value;
}
