package guru.ide

import com.apollographql.apollo3.api.EnumType

/**
 * The schema's CiJobStatus enum. A value the server sends that is not listed here reads as
 * UNKNOWN__.
 */
enum class JobStatus(val rawValue: String) {
    CREATED("CREATED"),
    WAITING_FOR_RESOURCE("WAITING_FOR_RESOURCE"),
    PREPARING("PREPARING"),
    PENDING("PENDING"),
    RUNNING("RUNNING"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED"),
    CANCELED("CANCELED"),
    SKIPPED("SKIPPED"),
    MANUAL("MANUAL"),
    SCHEDULED("SCHEDULED"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type: EnumType = EnumType(
            "CiJobStatus",
            listOf("CREATED", "WAITING_FOR_RESOURCE", "PREPARING", "PENDING", "RUNNING", "SUCCESS", "FAILED", "CANCELED", "SKIPPED", "MANUAL", "SCHEDULED"),
        )
    }
}
