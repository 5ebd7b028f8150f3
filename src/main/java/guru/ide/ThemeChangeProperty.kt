package guru.ide

import com.intellij.util.ui.JBUI
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/** Updates the actions, border, status icon and status label when the status changes. */
internal class ThemeChangeProperty(
    value: Status,
    private val owner: PipelineDetailsPanel,
) : ObservableProperty<Status>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Status, newValue: Status) {
        val newStatus = newValue
        val oldStatus = oldValue
        // Assigning the same status changes nothing.
        if (oldStatus == newStatus) return
        if (owner.refPanel != null) owner.rebuildActions(owner.refPanel!!)
        owner.jobsPanel?.border = JBUI.Borders.compound(
            STATUS_BOLD_COLORS.getOrDefault(owner.details.status, BOLD_NEUTRAL).let { color ->
                RoundedBorder(color, color, 25f)
            },
            JBUI.Borders.emptyRight(8)
        )
        // The icon is sized to 22.
        owner.statusIcon?.setIcon(IconUtil.loadSizedIcon(statusIcon(newStatus), 22))
        val lbl = owner.statusLabel
        if (lbl != null) {
            // Falls back to ALT_NEUTRAL for a status missing from the map.
            lbl.foreground = STATUS_ALT_COLORS.getOrDefault(newStatus, ALT_NEUTRAL)
            lbl.text = owner.details.statusText
        }
    }
}
