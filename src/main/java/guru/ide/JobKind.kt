package guru.ide

import com.apollographql.apollo3.api.EnumType

/**
 * The schema's CiJobKind enum: a plain job, or a bridge that triggers a downstream pipeline.
 */
enum class JobKind(val rawValue: String) {
    BUILD("BUILD"),
    BRIDGE("BRIDGE"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type: EnumType = EnumType("CiJobKind", listOf("BUILD", "BRIDGE"))
    }
}
