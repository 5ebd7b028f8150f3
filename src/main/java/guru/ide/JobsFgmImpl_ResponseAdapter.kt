/*
 * Maps a JSON list of job objects to and from the JobsData model, including each job's stage,
 * status, artifacts, pipeline and downstream pipeline, using Apollo's Adapter interface. Each
 * model type has its own adapter object, and parents compose them with obj(), nullable() and
 * list(), so one JsonReader or JsonWriter passes down the tree in a single pass. Reading matches
 * fields by name, so input order doesn't matter, while writing emits fields in a fixed order.
 * Required fields are checked with !! only after an object's fields are consumed, so one missing
 * value fails the whole decode.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import guru.ide.JobsData.ArtifactFile
import guru.ide.JobsData.Artifacts
import guru.ide.JobsData.DetailedStatus
import guru.ide.JobsData.DownstreamPipeline
import guru.ide.JobsData.Node
import guru.ide.JobsData.Pipeline
import guru.ide.JobsData.Project
import guru.ide.JobsData.Stage

/**
 * Holds one Adapter object per model type; JobsFgm handles the outer JobsData and reaches the rest
 * through composition.
 */
object JobsFgmImpl_ResponseAdapter {
    /**
     * Adapter for the root data object, whose only field is a nullable list of nullable Node
     * entries.
     */
    object JobsFgm: Adapter<JobsData> {
        /**
         * The order matters: selectName returns a position in this list, and the when branches
         * match on that position.
         */
        private val fieldNames = listOf("nodes")
        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): JobsData {
            var nodes: List<Node?>? = null
            // Loops until selectName returns an index outside fieldNames; unlike the other
            // adapters, it returns from inside the loop rather than breaking out first.
            fromJson@while (true) {
                when (reader.selectName(fieldNames)) {
                    // The chain is built from the inside out: JobAdapter reads one job's fields,
                    // obj() wraps them as a JSON object, nullable() allows null entries, list()
                    // reads a JSON array of them, and the outer nullable() allows the whole field
                    // to be null; for "nodes": [null, {...}] this yields a two-element list whose
                    // first entry is null.
                    0 -> nodes =
                        JobAdapter.obj().nullable().list().nullable().fromJson(reader, adapters)

                    else -> return JobsData(nodes)
                }
            }
        }

        override fun toJson(
            writer: JsonWriter,
            adapters: CustomScalarAdapters,
            value: JobsData,
        ) {
            // The field name must be written before its value; the same chain as in fromJson then
            // writes either null or each list entry in turn.
            writer.name("nodes")
            JobAdapter.obj().nullable().list().nullable().toJson(writer, adapters, value.nodes)
        }
    }

    /**
     * Decodes one job. Indices 0 to 17 in fromJson line up with fieldNames, so adding a field
     * means changing the list, a local, a branch, the constructor call and toJson together.
     */
    object JobAdapter: Adapter<Node> {
        private val fieldNames = listOf(
            "id",
            "name",
            "playable",
            "cancelable",
            "retryable",
            "stage",
            "status",
            "allowFailure",
            "detailedStatus",
            "createdAt",
            "startedAt",
            "finishedAt",
            "shortSha",
            "artifacts",
            "pipeline",
            "kind",
            "downstreamPipeline",
            "webPath"
        )
        /**
         * Each field starts as null and is set when its name is seen; a repeated name overwrites
         * the earlier value.
         */
        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): Node {
            var id: Any? = null
            var name: String? = null
            var playable: Boolean? = null
            var cancelable: Boolean? = null
            var retryable: Boolean? = null
            var stage: Stage? = null
            var status: JobStatus? = null
            var allowFailure: Boolean? = null
            var detailedStatus: DetailedStatus? = null
            var createdAt: Any? = null
            var startedAt: Any? = null
            var finishedAt: Any? = null
            var shortSha: String? = null
            var artifacts: Artifacts? = null
            var pipeline: Pipeline? = null
            var kind: JobKind? = null
            var downstreamPipeline: DownstreamPipeline? = null
            var webPath: String? = null
            fromJson@ while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> id = NullableAnyAdapter.fromJson(reader, adapters)
                    1 -> name = NullableStringAdapter.fromJson(reader, adapters)
                    // This uses BooleanAdapter rather than the nullable variant, so the value must
                    // be a real boolean; the same holds for cancelable, retryable and
                    // allowFailure.
                    2 -> playable = BooleanAdapter.fromJson(reader, adapters)
                    3 -> cancelable = BooleanAdapter.fromJson(reader, adapters)
                    4 -> retryable = BooleanAdapter.fromJson(reader, adapters)
                    5 -> stage = StageAdapter.obj().nullable().fromJson(reader, adapters)
                    // status goes through JobStatus_ResponseAdapter wrapped in nullable(), so a
                    // null status is accepted.
                    6 -> status = JobStatus_ResponseAdapter.nullable().fromJson(reader, adapters)
                    7 -> allowFailure = BooleanAdapter.fromJson(reader, adapters)
                    8 -> detailedStatus = DetailedStatusAdapter.obj().nullable().fromJson(reader, adapters)
                    // createdAt uses the non-null AnyAdapter, while startedAt and finishedAt
                    // accept null; all three stay untyped as Any.
                    9 -> createdAt = AnyAdapter.fromJson(reader, adapters)
                    10 -> startedAt = NullableAnyAdapter.fromJson(reader, adapters)
                    11 -> finishedAt = NullableAnyAdapter.fromJson(reader, adapters)
                    12 -> shortSha = StringAdapter.fromJson(reader, adapters)
                    13 -> artifacts = ArtifactsAdapter.obj().nullable().fromJson(reader, adapters)
                    14 -> pipeline = PipelineRefAdapter.obj().nullable().fromJson(reader, adapters)
                    // Unlike status, kind is not wrapped in nullable(), and it is read through
                    // readEnum instead of fromJson.
                    15 -> kind = JobKind_ResponseAdapter.readEnum(reader, adapters)
                    16 -> downstreamPipeline = DownstreamPipelineAdapter.obj().nullable().fromJson(reader, adapters)
                    17 -> webPath = NullableStringAdapter.fromJson(reader, adapters)
                    else -> break@fromJson
                }
            }
            // The !! checks apply to playable, cancelable, retryable, allowFailure, createdAt,
            // shortSha and kind; if the response omitted any of them, a NullPointerException is
            // thrown here after all fields were consumed, and no Node is built.
            return Node(id, name, playable!!, cancelable!!, retryable!!, stage, status, allowFailure!!, detailedStatus, createdAt!!, startedAt, finishedAt, shortSha!!, artifacts, pipeline, kind!!, downstreamPipeline, webPath)
        }

        /**
         * Writes all 18 fields in fieldNames order, null ones included, so the output always
         * carries the full set of keys.
         */
        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: Node) {
            writer.name("id")
            NullableAnyAdapter.toJson(writer, adapters, value.id)
            writer.name("name")
            NullableStringAdapter.toJson(writer, adapters, value.name)
            writer.name("playable")
            BooleanAdapter.toJson(writer, adapters, value.playable)
            writer.name("cancelable")
            BooleanAdapter.toJson(writer, adapters, value.cancelable)
            writer.name("retryable")
            BooleanAdapter.toJson(writer, adapters, value.retryable)
            writer.name("stage")
            StageAdapter.obj().nullable().toJson(writer, adapters, value.stage)
            writer.name("status")
            JobStatus_ResponseAdapter.nullable().toJson(writer, adapters, value.status)
            writer.name("allowFailure")
            BooleanAdapter.toJson(writer, adapters, value.allowFailure)
            writer.name("detailedStatus")
            DetailedStatusAdapter.obj().nullable().toJson(writer, adapters, value.detailedStatus)
            writer.name("createdAt")
            AnyAdapter.toJson(writer, adapters, value.createdAt)
            writer.name("startedAt")
            NullableAnyAdapter.toJson(writer, adapters, value.startedAt)
            writer.name("finishedAt")
            NullableAnyAdapter.toJson(writer, adapters, value.finishedAt)
            writer.name("shortSha")
            StringAdapter.toJson(writer, adapters, value.shortSha)
            writer.name("artifacts")
            ArtifactsAdapter.obj().nullable().toJson(writer, adapters, value.artifacts)
            writer.name("pipeline")
            PipelineRefAdapter.obj().nullable().toJson(writer, adapters, value.pipeline)
            writer.name("kind")
            // Mirrors readEnum in fromJson; kind is written without a null wrapper because Node
            // holds it as required.
            JobKind_ResponseAdapter.writeEnum(writer, adapters, value.kind)
            writer.name("downstreamPipeline")
            DownstreamPipelineAdapter.obj().nullable().toJson(writer, adapters, value.downstreamPipeline)
            writer.name("webPath")
            NullableStringAdapter.toJson(writer, adapters, value.webPath)
        }
    }

    /**
     * Stage carries only a nullable name, so an empty object decodes to Stage(null).
     */
    object StageAdapter: Adapter<Stage> {
        private val fieldNames = listOf("name")
        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): Stage {
            var name: String? = null
            fromJson@while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> name = NullableStringAdapter.fromJson(reader, adapters)
                    else -> break@fromJson
                }
            }
            return Stage(name)
        }

        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: Stage) {
            writer.name("name")
            NullableStringAdapter.toJson(writer, adapters, value.name)
        }
    }

    /**
     * All three fields are optional; missing or null ones stay null in the resulting
     * DetailedStatus.
     */
    object DetailedStatusAdapter: Adapter<DetailedStatus> {
        private val fieldNames = listOf("text", "label", "hasDetails")
        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): DetailedStatus {
            var text: String? = null
            var label: String? = null
            var hasDetails: Boolean? = null
            fromJson@while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> text = NullableStringAdapter.fromJson(reader, adapters)
                    1 -> label = NullableStringAdapter.fromJson(reader, adapters)
                    // hasDetails uses NullableBooleanAdapter, unlike the job flags, so a null
                    // value is kept rather than rejected.
                    2 -> hasDetails = NullableBooleanAdapter.fromJson(reader, adapters)
                    else -> break@fromJson
                }
            }
            return DetailedStatus(text, label, hasDetails)
        }

        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: DetailedStatus) {
            writer.name("text")
            NullableStringAdapter.toJson(writer, adapters, value.text)
            writer.name("label")
            NullableStringAdapter.toJson(writer, adapters, value.label)
            writer.name("hasDetails")
            NullableBooleanAdapter.toJson(writer, adapters, value.hasDetails)
        }
    }

    /**
     * This has the same list shape as the root nodes: a null field, or an array of null or
     * ArtifactFile entries.
     */
    object ArtifactsAdapter: Adapter<Artifacts> {
        private val fieldNames = listOf("nodes")
        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): Artifacts {
            var nodes: List<ArtifactFile?>? = null
            fromJson@while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> nodes = ArtifactAdapter.obj().nullable().list().nullable().fromJson(reader, adapters)
                    else -> break@fromJson
                }
            }
            return Artifacts(nodes)
        }

        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: Artifacts) {
            writer.name("nodes")
            ArtifactAdapter.obj().nullable().list().nullable().toJson(writer, adapters, value.nodes)
        }
    }

    /**
     * Both fields are optional, so an object with only downloadPath gives ArtifactFile(null,
     * path).
     */
    object ArtifactAdapter: Adapter<ArtifactFile> {
        private val fieldNames = listOf("name", "downloadPath")
        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ArtifactFile {
            var name: String? = null
            var downloadPath: String? = null
            fromJson@while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> name = NullableStringAdapter.fromJson(reader, adapters)
                    1 -> downloadPath = NullableStringAdapter.fromJson(reader, adapters)
                    else -> break@fromJson
                }
            }
            return ArtifactFile(name, downloadPath)
        }

        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: ArtifactFile) {
            writer.name("name")
            NullableStringAdapter.toJson(writer, adapters, value.name)
            writer.name("downloadPath")
            NullableStringAdapter.toJson(writer, adapters, value.downloadPath)
        }
    }

    /**
     * Reads only the pipeline id, which must be a non-null string.
     */
    object PipelineRefAdapter: Adapter<Pipeline> {
        private val fieldNames = listOf("id")
        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): Pipeline {
            var id: String? = null
            fromJson@while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> id = StringAdapter.fromJson(reader, adapters)
                    else -> break@fromJson
                }
            }
            // `id` is required; an object without it fails here rather than producing a
            // `Pipeline`.
            return Pipeline(id!!)
        }

        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: Pipeline) {
            writer.name("id")
            StringAdapter.toJson(writer, adapters, value.id)
        }
    }

    /**
     * iid is required and checked by !! after the loop, while project may be absent or null.
     */
    object DownstreamPipelineAdapter: Adapter<DownstreamPipeline> {
        private val fieldNames = listOf("iid", "project")
        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): DownstreamPipeline {
            var iid: String? = null
            var project: Project? = null
            fromJson@while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> iid = StringAdapter.fromJson(reader, adapters)
                    // Delegates to ProjectAdapter wrapped in obj() and nullable(), so "project":
                    // null gives a null Project rather than failing.
                    1 -> project = ProjectAdapter.obj().nullable().fromJson(reader, adapters)
                    else -> break@fromJson
                }
            }
            return DownstreamPipeline(iid!!, project)
        }

        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: DownstreamPipeline) {
            writer.name("iid")
            StringAdapter.toJson(writer, adapters, value.iid)
            writer.name("project")
            ProjectAdapter.obj().nullable().toJson(writer, adapters, value.project)
        }
    }

    /**
     * fullPath is required; an object without it throws at the !! below instead of returning a
     * Project.
     */
    object ProjectAdapter: Adapter<Project> {
        private val fieldNames = listOf("fullPath")
        override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): Project {
            var fullPath: String? = null
            fromJson@while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> fullPath = StringAdapter.fromJson(reader, adapters)
                    else -> break@fromJson
                }
            }
            return Project(fullPath!!)
        }

        /**
         * Writes fullPath unconditionally, because Project holds it as non-null.
         */
        override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: Project) {
            writer.name("fullPath")
            StringAdapter.toJson(writer, adapters, value.fullPath)
        }
    }
}
