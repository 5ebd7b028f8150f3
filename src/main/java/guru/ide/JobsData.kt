package guru.ide

import com.apollographql.apollo3.api.Fragment

/**
 * Holds the data of the JobsFgm GraphQL fragment; both nodes and its entries may be null.
 */
data class JobsData(
    val nodes: List<Node?>?,
) : Fragment.Data {
    /**
     * id and the timestamps are typed Any, so callers must convert them; createdAt is always
     * present, while startedAt and finishedAt may be null.
     */
    data class Node(
        val id: kotlin.Any?,
        val name: String?,
        val playable: Boolean,
        val cancelable: Boolean,
        val retryable: Boolean,
        val stage: Stage?,
        val status: JobStatus?,
        val allowFailure: Boolean,
        val detailedStatus: DetailedStatus?,
        val createdAt: kotlin.Any,
        val startedAt: kotlin.Any?,
        val finishedAt: kotlin.Any?,
        val shortSha: String,
        val artifacts: Artifacts?,
        val pipeline: Pipeline?,
        val kind: JobKind,
        val downstreamPipeline: DownstreamPipeline?,
        val webPath: String?,
    )

    data class Stage(
        val name: String?,
    )

    data class DetailedStatus(
        val text: String?,
        val label: String?,
        val hasDetails: Boolean?,
    )

    data class Artifacts(
        /**
         * List of artifacts.
         */
        val nodes: List<ArtifactFile?>?,
    )

    data class ArtifactFile(
        val name: String?,
        /**
         * Relative web path to download the job artifact.
         */
        val downloadPath: String?,
    )

    data class Pipeline(
        /**
         * ID of the pipeline.
         */
        val id: String,
    )

    /**
     * Pipeline triggered by the job.
     */
    data class DownstreamPipeline(
        /**
         * Internal ID of the pipeline.
         */
        val iid: String,
        val project: Project?,
    )

    data class Project(
        /**
         * Full path of the project.
         */
        val fullPath: String,
    )
}
