package guru.ide

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledGraphQL
import com.apollographql.apollo3.api.CompiledSelection

/**
 * Job connection fields: a nodes list of jobs. StageJobsSelections nests this under each stage's
 * jobs, so every field added here is fetched for every job of every stage in both pipeline
 * queries.
 */
object PipelineJobSelections {
  private val nameSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "name",
        type = StringType.type
      )
      .build()
  )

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
   * nodes is a nullable list of nullable artifacts, so a job with no artifacts may yield null or
   * an empty list.
   */
  private val artifactsSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "nodes",
        type = CompiledGraphQL._list(CiJobArtifactType.type)
      )
      .selections(artifactFieldSelections)
      .build()
  )

  /**
   * The job's own pipeline is fetched by id only.
   */
  private val pipelineIdSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "id",
        type = CompiledGraphQL._notNull(IdType.type)
      )
      .build()
  )

  /**
   * fullPath is typed as a non-null ID here, not String.
   */
  private val fullPathSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "fullPath",
        type = CompiledGraphQL._notNull(IdType.type)
      )
      .build()
  )

  /**
   * Used for downstreamPipeline: the iid plus the owning project's fullPath, enough to locate that
   * pipeline without fetching its details.
   */
  private val projectSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "iid",
        type = CompiledGraphQL._notNull(StringType.type)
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
   * Only the _notNull fields (playable, cancelable, retryable, allowFailure, createdAt, shortSha,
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
        type = CompiledGraphQL._notNull(BooleanType.type)
      )
      .build(),
      CompiledField.Builder(
        name = "cancelable",
        type = CompiledGraphQL._notNull(BooleanType.type)
      )
      .build(),
      CompiledField.Builder(
        name = "retryable",
        type = CompiledGraphQL._notNull(BooleanType.type)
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
        type = CompiledGraphQL._notNull(BooleanType.type)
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
        type = CompiledGraphQL._notNull(TimeScalar.timeScalar)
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
        type = CompiledGraphQL._notNull(StringType.type)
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
        type = CompiledGraphQL._notNull(JobKind.type)
      )
      .build(),
      CompiledField.Builder(
        name = "downstreamPipeline",
        type = PipelineType.type
      )
      .selections(projectSelections)
      .build(),
      CompiledField.Builder(
        name = "webPath",
        type = StringType.type
      )
      .build()
  )

  private val jobNodesSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "nodes",
        type = CompiledGraphQL._list(CiJobType.type)
      )
      .selections(jobFieldSelections)
      .build()
  )

  @JvmStatic
  val selections: List<CompiledSelection>
    get() = jobNodesSelections
}
