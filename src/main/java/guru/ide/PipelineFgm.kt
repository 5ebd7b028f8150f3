/*
 * Holds one pipeline's fields as an immutable Apollo fragment result, with nested classes
 * mirroring nested GraphQL selections; nullable properties are ones that may come back absent or
 * null.
 */
package guru.ide

import com.apollographql.apollo3.api.Fragment

data class PipelineFgm(
    val id: String,
    val iid: String,
    val ref: String?,
    val refPath: String?,
    val status: PipelineStatusType,
    val detailedStatus: DetailedStatus,
    val cancelable: Boolean,
    val retryable: Boolean,
    val complete: Boolean,
    val duration: Int?,
    val finishedAt: Any?,
    val commit: Commit?,
    val user: User?,
    val stages: Stages?,
    val upstream: Upstream?,
) : Fragment.Data {
    data class DetailedStatus(
        val text: String?,
        val label: String?,
    )

    data class Commit(
        val message: String?,
        val shortId: String,
        val sha: String,
        val author: Author?,
    )

    data class User(
        val username: String,
        val publicEmail: String?,
        val avatarUrl: String?,
    )

    /**
     * Carries the concrete type name alongside a separate StagesFgm fragment, so stage details are
     * read through that type rather than here.
     */
    data class Stages(
        val __typename: String,
        val stagesFgm: StagesFgm,
    )

    data class Upstream(
        val iid: String,
    )

    data class Author(
        val username: String,
        val publicEmail: String?,
        val avatarUrl: String?,
    )
}
