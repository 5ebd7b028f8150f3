package guru.ide

import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

//---------------------------------------------------------------------------------------------------------------------
// Unlike the standard `Delegates.observable`, the change handler here only runs when the new value differs from the
// old one.

/**
 * Creates an observable property delegate in the same way as the standard `Delegates.observable` function. It has a
 * name of its own, as a member of `Delegates` with the same signature would be called in its place.
 */
private fun <T> Delegates.observableIfChanged(
    initialValue: T,
    onChange: (property: KProperty<*>, prevVal: T, newVal: T) -> Unit,
): ReadWriteProperty<Any?, T> {
    return object : ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            // Compares with equals, so assigning an equal value runs no handler. The stored value
            // is still replaced.
            if (oldValue != newValue) {
                onChange(property, oldValue, newValue)
            }
        }
    }
}
