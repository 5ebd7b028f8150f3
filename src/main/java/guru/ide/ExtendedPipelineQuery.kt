/*
 * Fetches one pipeline of a project by its iid as an Apollo query, along with its commit, user,
 * stages and jobs through the PipelineFgm fragment. The Apollo runtime calls serializeVariables to
 * write path, iid and jobsFirstElements, sends the text from document(), and parses the reply
 * through adapter() into ExtendedPipelineQueryData. That result runs from project down to
 * pipeline, and both levels are nullable.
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
 * path feeds project(fullPath:) and iid feeds pipeline(iid:), and both are declared ID!, so both
 * are required. jobsFirstElements defaults to Optional.Absent; it is the nullable Int passed to
 * jobs(first:) inside StagesFgm, which limits how many jobs each stage returns.
 */
data class ExtendedPipelineQuery(val path: String, val iid: String, val jobsFirstElements: Optional<Int?> = Optional.Absent) : Query<ExtendedPipelineQuery.ExtendedPipelineQueryData> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * Delegates to the generated variables adapter and passes this query, so the adapter can read
     * path, iid and jobsFirstElements from it.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = ExtendedPipelineQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

    override fun adapter(): Adapter<ExtendedPipelineQueryData> = ExtendedPipelineQuery_ProjectAdapters.DataAdapter.obj()

    /**
     * Describes the response tree under a root field named data of the query root type, using the
     * selections generated for this operation.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = QueryRootType.type).selections(ExtendedPipelineQuery_PipelineByIidSelections.selections).build()
    }

    @JvmRecord public data class ExtendedPipelineQueryData(public val project: ExtendedPipelineQueryProject?) : Query.Data {
        override fun toString(): String = "Data(project=$project)"
    }

    @JvmRecord public data class ExtendedPipelineQueryProject(public val pipeline: ExtendedPipelineQueryPipeline?) {
        override fun toString(): String = "Project(pipeline=$pipeline)"
    }

    /**
     * __typename is non-null because it is always requested next to the PipelineFgm spread in the
     * document.
     */
    @JvmRecord public data class ExtendedPipelineQueryPipeline(public val __typename: String, public val pipelineFgm: PipelineFgm) {
        override fun toString(): String = "Pipeline(__typename=$__typename, pipelineFgm=$pipelineFgm)"
    }

    companion object {
        /**
         * The getter returns the raw string on each access. Each ${'$'} template inserts a literal
         * dollar sign, so the text that is sent reads query ExtendedPipeline($path: ID!, $iid:
         * ID!, ...). The three fragments follow the operation in the same string.
         */
        val OPERATION_DOCUMENT: String
            get() = """query ExtendedPipeline(${'$'}path: ID!, ${'$'}iid: ID!, ${'$'}jobsFirstElements: Int) { project(fullPath: ${'$'}path) { pipeline(iid: ${'$'}iid) { __typename ...PipelineFgm } } }  fragment JobsFgm on CiJobConnection { nodes { id name playable cancelable retryable stage { name } status allowFailure detailedStatus { text label hasDetails } createdAt startedAt finishedAt shortSha artifacts { nodes { name downloadPath } } pipeline { id } kind downstreamPipeline { iid project { fullPath } } webPath } }  fragment StagesFgm on CiStageConnection { nodes { id name status detailedStatus { label } jobs(first: ${'$'}jobsFirstElements) { __typename ...JobsFgm } } }  fragment PipelineFgm on Pipeline { id iid ref refPath status detailedStatus { text label } cancelable retryable complete duration finishedAt commit { message shortId sha author { username publicEmail avatarUrl } } user { username publicEmail avatarUrl } stages { __typename ...StagesFgm } upstream { iid } }"""
        private const val OPERATION_ID: String = "261dadb82ed35234bc3a7dc6bbaa4c7b4602b7f95a666fa5f852b0f815f0f591"
        private const val OPERATION_NAME: String = "ExtendedPipeline"
    }
}
