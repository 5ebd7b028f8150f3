/*
 * Ties a chosen modality state to a background progress indicator for a task, so
 * TaskExecutor.executeWithModality can run that task while its indicator reports this state.
 */
package guru.ide;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;

import org.jetbrains.annotations.NotNull;

public final class ModalityProcessIndicator extends BackgroundableProcessIndicator {

    private final @NotNull ModalityState modalityState;

    public ModalityProcessIndicator(final @NotNull ModalityState modalityState,
                                    final @NotNull BackgroundTask task) {
        super(task);

        this.modalityState = modalityState;
    }

    /**
     * Returns the state given at construction, in place of the one the base indicator would
     * report.
     */
    public @NotNull ModalityState getModalityState() {
        return modalityState;
    }
}
