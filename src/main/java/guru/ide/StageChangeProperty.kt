package guru.ide

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Rebuilds the stages panel while loading or when the stage or job count
 * changes; otherwise updates the existing stage and job views in place.
 */
internal class StageChangeProperty(
    value: PipelineDetailsPanel.StageState,
    private val owner: PipelineDetailsPanel,
) : ObservableProperty<PipelineDetailsPanel.StageState>(value) {
    override fun afterChange(
        property: KProperty<*>, oldValue: PipelineDetailsPanel.StageState, newValue: PipelineDetailsPanel.StageState
    ) {
        when {
            // This runs before the equality check, so while loading even an unchanged state
            // rebuilds the panel.
            owner.loading && owner.stagesPanel != null -> owner.showStages(owner.stagesPanel)
        }
        if (oldValue == newValue) return
        // A changed stage or job count needs a full rebuild, because the view maps only cover
        // existing items. With no stages panel yet, it falls through to in-place updates.
        if (oldValue.stages.size != newValue.stages.size || oldValue.jobs.size != newValue.jobs.size) {
            val s = owner.stagesPanel
            if (s != null) {
                owner.showStages(s)
                return
            }
        }
        for (st in newValue.stages) {
            // Stages without an existing view are skipped.
            owner.stageViews[st.gid]?.stage = st
        }
        for (job in newValue.jobs) {
            owner.jobViews[owner.jobKey(job)]?.setJob(job)
        }
    }
}
