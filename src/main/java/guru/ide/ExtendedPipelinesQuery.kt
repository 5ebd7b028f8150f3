/*
 * Lists the pipelines of a project as an Apollo query, optionally filtered by commit sha and by
 * ref, and selects each pipeline's commit, user, stages and jobs through the PipelineFgm fragment.
 * The runtime writes the four variables through serializeVariables, sends OPERATION_DOCUMENT, and
 * parses the reply through adapter() into ExtendedPipelinesQueryData, which nests project, then
 * pipelines, then a list of nodes. Its fragment text matches the fragments in
 * ExtendedPipelineQuery, so both queries yield PipelineFgm values of the same shape.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Only path is required (ID!); sha, ref and jobsFirstElements default to Optional.Absent. sha and
 * ref feed pipelines(sha:, ref:), and jobsFirstElements feeds jobs(first:) inside StagesFgm.
 */
data class ExtendedPipelinesQuery(val path: String, val sha: Optional<String?> = Optional.Absent, val ref: Optional<String?> = Optional.Absent, val jobsFirstElements: Optional<Int?> = Optional.Absent) : Query<ExtendedPipelinesQuery.ExtendedPipelinesQueryData> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * Hands this query to the generated variables adapter, which reads path, sha, ref and
     * jobsFirstElements from it.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = ExtendedPipelinesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

    override fun adapter(): Adapter<ExtendedPipelinesQueryData> = ExtendedPipelinesQuery_ProjectAdapters.DataAdapter.obj()

    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = QueryRootType.type).selections(ExtendedPipelinesQuery_PipelinesListSelections.selections).build()
    }

    @JvmRecord public data class ExtendedPipelinesQueryData(public val project: ExtendedPipelinesQueryProject?) : Query.Data {
        override fun toString(): String = "Data(project=$project)"
    }

    @JvmRecord public data class ExtendedPipelinesQueryProject(public val pipelines: ExtendedPipelinesQueryPipelines?) {
        override fun toString(): String = "Project(pipelines=$pipelines)"
    }

    /**
     * The nodes list may be null as a whole, and so may each of its elements.
     */
    @JvmRecord public data class ExtendedPipelinesQueryPipelines(public val nodes: List<ExtendedPipelinesQueryNode?>?) {
        override fun toString(): String = "Pipelines(nodes=$nodes)"
    }

    /**
     * Holds a single pipeline. __typename is requested beside the PipelineFgm spread, so it is
     * non-null, and the fragment's fields are carried in pipelineFgm.
     */
    public data class ExtendedPipelinesQueryNode(public val __typename: String, public val pipelineFgm: PipelineFgm) {
        override fun toString(): String = "Node(__typename=$__typename, pipelineFgm=$pipelineFgm)"
    }

    companion object {
        /**
         * The getter returns the raw string on each access, and the ${'$'} templates produce the
         * literal dollar signs in front of the GraphQL variable names.
         */
        val OPERATION_DOCUMENT: String
            get() = """query ExtendedPipelines(${'$'}path: ID!, ${'$'}sha: String, ${'$'}ref: String, ${'$'}jobsFirstElements: Int) { project(fullPath: ${'$'}path) { pipelines(sha: ${'$'}sha, ref: ${'$'}ref) { nodes { __typename ...PipelineFgm } } } }  fragment JobsFgm on CiJobConnection { nodes { id name playable cancelable retryable stage { name } status allowFailure detailedStatus { text label hasDetails } createdAt startedAt finishedAt shortSha artifacts { nodes { name downloadPath } } pipeline { id } kind downstreamPipeline { iid project { fullPath } } webPath } }  fragment StagesFgm on CiStageConnection { nodes { id name status detailedStatus { label } jobs(first: ${'$'}jobsFirstElements) { __typename ...JobsFgm } } }  fragment PipelineFgm on Pipeline { id iid ref refPath status detailedStatus { text label } cancelable retryable complete duration finishedAt commit { message shortId sha author { username publicEmail avatarUrl } } user { username publicEmail avatarUrl } stages { __typename ...StagesFgm } upstream { iid } }"""
        private const val OPERATION_ID: String = "009628ebc16a8827fa0b48ac83c98138aba44c96d684ef8f470cd70780d49928"
        private const val OPERATION_NAME: String = "ExtendedPipelines"
    }
}
