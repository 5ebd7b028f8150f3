package guru.ide

import com.intellij.ui.AncestorListenerAdapter
import javax.swing.Timer
import javax.swing.event.AncestorEvent

/**
 * Watches the panel's details and runs the hover timer while the panel is
 * shown; unwatches and stops the timer when it is removed.
 */
internal class TimerAncestorListener(
    private val controller: PipelineService,
    private val owner: PipelineDetailsPanel,
    private val timer: Timer,
) : AncestorListenerAdapter() {
    override fun ancestorAdded(event: AncestorEvent?) {
        // Watching starts only once the panel is in a shown hierarchy.
        controller.watch(owner.details)
        timer.start()
    }

    override fun ancestorRemoved(event: AncestorEvent?) {
        // Mirrors ancestorAdded, so nothing is watched or refreshed while the panel is detached.
        PipelineService.unwatch(owner.details)
        timer.stop()
    }
}
