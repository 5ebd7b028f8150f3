package guru.ide

import com.intellij.util.ui.JBUI
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/** Updates the status row, the badge border, status icon and status label when the status changes. */
internal class StatusChangeProperty(
    value: Status,
    private val owner: PipelineDetailsPanel,
) : ObservableProperty<Status>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Status, newValue: Status) {
        // Assigning the same status changes nothing.
        if (oldValue == newValue) return
        if (owner.statusInfoPanel != null) owner.initStatusRow(owner.statusInfoPanel)
        owner.statusBadge?.border = JBUI.Borders.compound(
            StatusColors.boldStatusColors().getOrDefault(owner.details.status, StatusColors.boldNeutral()).let { color ->
                RoundedBorder(color, color, 25f)
            },
            JBUI.Borders.emptyRight(8)
        )
        // The icon is sized to 22.
        owner.statusIcon?.setIcon(IconUtil.loadSizedIcon(StatusIconMapper.statusIcon(newValue), 22))
        val lbl = owner.statusLabel
        if (lbl != null) {
            // Falls back to alternateNeutral for a status missing from the map.
            lbl.foreground = StatusColors.alternateStatusColors().getOrDefault(newValue, alternateNeutral)
            lbl.text = owner.details.statusText
        }
    }
}
