package guru.ide

import com.apollographql.apollo3.api.EnumType

/**
 * The schema's PipelineStatusEnum. A value the server sends that is not listed here reads as
 * UNKNOWN__.
 */
enum class PipelineStatusType(val rawValue: String) {
    CREATED("CREATED"),
    WAITING_FOR_RESOURCE("WAITING_FOR_RESOURCE"),
    PREPARING("PREPARING"),
    PENDING("PENDING"),
    RUNNING("RUNNING"),
    FAILED("FAILED"),
    SUCCESS("SUCCESS"),
    CANCELED("CANCELED"),
    SKIPPED("SKIPPED"),
    MANUAL("MANUAL"),
    SCHEDULED("SCHEDULED"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type: EnumType = EnumType(
            "PipelineStatusEnum",
            listOf("CREATED", "WAITING_FOR_RESOURCE", "PREPARING", "PENDING", "RUNNING", "FAILED", "SUCCESS", "CANCELED", "SKIPPED", "MANUAL", "SCHEDULED"),
        )
    }
}
