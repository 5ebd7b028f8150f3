package guru.ide

import java.util.UUID
import javax.swing.JComponent

/**
 * Base class for builders that create a component. Create a subclass of this class and return the `JComponent` from
 * [createComponent] - that will be the [component] of this builder.
 *
 * The [ComponentWrapper] parameter lets [build] return the subclass, so that you can call methods on the subclass
 * after building.
 */
abstract class BaseComponentBuilder<ComponentWrapper : BaseComponentBuilder<ComponentWrapper>> {
    /** A random ID unique to this builder, also the id under which it observes services. */
    val uuid: UUID = UUID.randomUUID()

    /** The component created by [build]. Reading it before [build] has run throws. */
    lateinit var component: JComponent
        /**
         * Only build assigns the component, which keeps the once-only check in build meaningful.
         */
        private set

    /** Creates the [component]. Throws if it has already been built. */
    fun build(): ComponentWrapper {
        // A second build throws instead of replacing the component, so a component already handed
        // out stays this builder's component.
        if (isBuilt()) {
            throw IllegalStateException(AlreadyBuiltMessage().toString())
        }

        // beforeBuild runs before the component exists, so reading component there throws.
        // bindEvents can read it.
        beforeBuild()

        // If createComponent throws, component stays uninitialized and build can be called again.
        component = createComponent()

        bindEvents()

        // The cast holds only when the subclass passes itself as ComponentWrapper. Otherwise the
        // failure surfaces at the caller's use of the result.
        @Suppress("UNCHECKED_CAST")
        return this as ComponentWrapper
    }

    protected open fun beforeBuild() { }

    /** Creates the component that [build] stores in [component]. */
    protected abstract fun createComponent(): JComponent

    /** Runs once the component exists, to subscribe the builder to what it shows. */
    protected open fun bindEvents() { }

    fun isBuilt(): Boolean {
        // True once createComponent has returned and its result has been stored.
        return this::component.isInitialized
    }

    /** For callers that want the component alone: `createBuilder().build()` builds and gives it. */
    fun createBuilder(): Builder = Builder()

    inner class Builder {
        fun build(): JComponent = this@BaseComponentBuilder.build().component
    }

    /** Builds a message string from encoded bytes. */
    class AlreadyBuiltMessage internal constructor() {
        /**
         * Scratch holder for each constant. Only toString writes it.
         */
        private var value: Int = 0

        override fun toString(): String {
            // Each call rebuilds the 38 bytes. Each byte comes from one constant shifted right
            // without sign extension.
            val bytes = ByteArray(38)
            value = 1304156337
            // toByte keeps only the low 8 bits of the shifted value. For example, 0x12345678 ushr
            // 8 is 0x123456, which toByte cuts to 0x56.
            bytes[0] = (value ushr 24).toByte()
            value = -917566413
            bytes[1] = (value ushr 5).toByte()
            value = -384610327
            bytes[2] = (value ushr 11).toByte()
            value = -294768239
            bytes[3] = (value ushr 16).toByte()
            value = -1407171693
            bytes[4] = (value ushr 16).toByte()
            value = 838808040
            bytes[5] = (value ushr 7).toByte()
            value = -1954880703
            bytes[6] = (value ushr 19).toByte()
            value = -1869845128
            bytes[7] = (value ushr 8).toByte()
            value = 81804010
            bytes[8] = (value ushr 17).toByte()
            value = 1722650046
            bytes[9] = (value ushr 2).toByte()
            value = -1418574822
            bytes[10] = (value ushr 19).toByte()
            value = -492647518
            bytes[11] = (value ushr 9).toByte()
            value = 1323359245
            bytes[12] = (value ushr 9).toByte()
            value = -165863789
            bytes[13] = (value ushr 14).toByte()
            value = 1208008380
            bytes[14] = (value ushr 22).toByte()
            value = -1009103724
            bytes[15] = (value ushr 14).toByte()
            value = 157445862
            bytes[16] = (value ushr 1).toByte()
            value = 1321795831
            bytes[17] = (value ushr 11).toByte()
            value = 907294410
            bytes[18] = (value ushr 20).toByte()
            value = 681373056
            bytes[19] = (value ushr 5).toByte()
            value = -328051820
            bytes[20] = (value ushr 16).toByte()
            value = -1975414070
            bytes[21] = (value ushr 1).toByte()
            value = -134954121
            bytes[22] = (value ushr 9).toByte()
            value = -742602655
            bytes[23] = (value ushr 9).toByte()
            value = 1630387373
            bytes[24] = (value ushr 7).toByte()
            value = 1908703759
            bytes[25] = (value ushr 4).toByte()
            value = 915601337
            bytes[26] = (value ushr 20).toByte()
            value = -1025805954
            bytes[27] = (value ushr 11).toByte()
            value = 1768790811
            bytes[28] = (value ushr 24).toByte()
            value = -1130078945
            bytes[29] = (value ushr 6).toByte()
            value = 694042322
            bytes[30] = (value ushr 1).toByte()
            value = -1664910013
            bytes[31] = (value ushr 17).toByte()
            value = 1094070009
            bytes[32] = (value ushr 15).toByte()
            value = -1251378356
            bytes[33] = (value ushr 3).toByte()
            value = -279094824
            bytes[34] = (value ushr 21).toByte()
            value = 1396020737
            bytes[35] = (value ushr 10).toByte()
            value = 1081287534
            bytes[36] = (value ushr 11).toByte()
            value = 261819322
            bytes[37] = (value ushr 6).toByte()
            // Decoded as UTF-8. Invalid byte sequences become replacement characters rather than
            // throwing.
            return String(bytes, Charsets.UTF_8)
        }
    }
}
