/*
 * Describes the fields read for each job in a CI job connection, as Apollo compiled selections
 * reached from a stage's jobs through StageJobsSelections. Each job carries its flags, stage name,
 * status and detailed status, timestamps, artifact names and download paths, and the id of its
 * pipeline. It also carries a downstream pipeline's iid and project full path. Small leaf lists
 * are declared first and combined into jobFieldSelections, which is then wrapped in the nodes
 * list, because object properties initialize top to bottom.
 */
package guru.ide

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object PipelineJobSelections {
  /**
   * Only the stage's name is read for each job. All other stage fields come from
   * StageJobsSelections.
   */
  private val nameSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "name",
        type = StringType.type
      )
      .build()
  )

  /**
   * Unlike the pipeline and stage status lists, this list adds hasDetails, and all three of its
   * fields are nullable.
   */
  private val detailedStatusSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "text",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "label",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "hasDetails",
        type = BooleanType.type
      )
      .build()
  )

  private val artifactFieldSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "name",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "downloadPath",
        type = StringType.type
      )
      .build()
  )

  /**
   * Artifacts are read as a nullable list of nullable nodes, each with a name and a downloadPath.
   */
  private val artifactsSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "nodes",
        type = CiJobArtifactType.type.list()
      )
      .selections(artifactFieldSelections)
      .build()
  )

  /**
   * Only the pipeline's id is read, which links a job back to its pipeline without fetching the
   * full pipeline details again.
   */
  private val pipelineIdSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "id",
        type = IdType.type.notNull()
      )
      .build()
  )

  /**
   * fullPath is declared with IdType rather than StringType, and it is non-null.
   */
  private val fullPathSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "fullPath",
        type = IdType.type.notNull()
      )
      .build()
  )

  /**
   * A downstream pipeline is read as its iid plus its project's fullPath. This is the same pair of
   * values that ExtendedPipelineQuery_PipelineByIidSelections takes as its variables.
   */
  private val downstreamPipelineSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "iid",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "project",
        type = ProjectType.type
      )
      .selections(fullPathSelections)
      .build()
  )

  /**
   * Only the notNull() fields (playable, cancelable, retryable, allowFailure, createdAt, shortSha,
   * kind) are non-null; keep those wrappers matching the schema, since every other field here may
   * come back null.
   */
  private val jobFieldSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "id",
        type = JobIdType.type
      )
      .build(),
      CompiledField.Builder(
        name = "name",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "playable",
        type = BooleanType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "cancelable",
        type = BooleanType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "retryable",
        type = BooleanType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "stage",
        type = CiStageType.type
      )
      .selections(nameSelections)
      .build(),
      CompiledField.Builder(
        name = "status",
        type = JobStatus.type
      )
      .build(),
      CompiledField.Builder(
        name = "allowFailure",
        type = BooleanType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "detailedStatus",
        type = DetailedStatusType.type
      )
      .selections(detailedStatusSelections)
      .build(),
      CompiledField.Builder(
        name = "createdAt",
        type = TimeScalar.timeScalar.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "startedAt",
        type = TimeScalar.timeScalar
      )
      .build(),
      CompiledField.Builder(
        name = "finishedAt",
        type = TimeScalar.timeScalar
      )
      .build(),
      CompiledField.Builder(
        name = "shortSha",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "artifacts",
        type = CiJobArtifactConnectionType.type
      )
      .selections(artifactsSelections)
      .build(),
      CompiledField.Builder(
        name = "pipeline",
        type = PipelineType.type
      )
      .selections(pipelineIdSelections)
      .build(),
      CompiledField.Builder(
        name = "kind",
        type = JobKind.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "downstreamPipeline",
        type = PipelineType.type
      )
      .selections(downstreamPipelineSelections)
      .build(),
      CompiledField.Builder(
        name = "webPath",
        type = StringType.type
      )
      .build()
  )

  /**
   * The jobs are exposed as a nodes field that holds a nullable list of nullable CiJob entries.
   * StageJobsSelections places this field inside its CiJobConnection fragment.
   */
  private val jobNodesSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "nodes",
        type = CiJobType.type.list()
      )
      .selections(jobFieldSelections)
      .build()
  )

  @JvmStatic
  val selections: List<CompiledSelection>
    get() = jobNodesSelections
}
