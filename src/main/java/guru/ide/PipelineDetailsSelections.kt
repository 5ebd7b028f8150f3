/*
 * Defines, as a tree of Apollo compiled selections, the pipeline's status flags and timing, its
 * commit with that commit's author, its user, the upstream pipeline's iid, and its stages. The
 * stages descend through a CiStageConnection fragment into StageJobsSelections and from there into
 * PipelineJobSelections. Leaf lists come first and pipelineDetailsSelections comes last, because
 * each list is built in declaration order from lists already built above it when the object
 * initializes.
 */
package guru.ide

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

/**
 * Fields of one pipeline, shared by ExtendedPipelineQuery_PipelineByIidSelections and
 * ExtendedPipelinesQuery_PipelinesListSelections through a Pipeline fragment, so both queries
 * fetch exactly this data.
 */
object PipelineDetailsSelections {
  /**
   * Only the text and label of the status are read here. PipelineJobSelections keeps its own list,
   * which adds hasDetails, so edits here do not reach jobs.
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
      .build()
  )

  /**
   * These are the commit author's fields. username is the only non-null one, so publicEmail and
   * avatarUrl may be absent.
   */
  private val authorSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "username",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "publicEmail",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "avatarUrl",
        type = StringType.type
      )
      .build()
  )

  private val commitSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "message",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "shortId",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "sha",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "author",
        type = UserCoreType.type
      )
      .selections(authorSelections)
      .build()
  )

  /**
   * These are the same three fields as authorSelections, but in a separate list, so editing one
   * list leaves the other unchanged.
   */
  private val userSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "username",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "publicEmail",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "avatarUrl",
        type = StringType.type
      )
      .build()
  )

  /**
   * __typename is selected beside the CiStageConnection fragment so the response names the type
   * that the fragment's condition is checked against. All stage and job fields come from
   * StageJobsSelections.
   */
  private val stagesSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledFragment.Builder(
        typeCondition = "CiStageConnection",
        possibleTypes = listOf(
        "CiStageConnection"
        )
      )
      .selections(StageJobsSelections.selections)
      .build()
  )

  /**
   * The upstream pipeline is read only as its iid, not expanded with the full details, which would
   * make this list refer to itself.
   */
  private val upstreamIidSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "iid",
        type = StringType.type.notNull()
      )
      .build()
  )

  /**
   * Fields marked notNull(), such as id, iid, status, detailedStatus and the three flags, are
   * declared non-null. ref, refPath, duration, finishedAt and the nested objects are nullable.
   */
  private val pipelineDetailsSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "id",
        type = IdType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "iid",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "ref",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "refPath",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "status",
        type = PipelineStatusType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "detailedStatus",
        type = DetailedStatusType.type.notNull()
      )
      .selections(detailedStatusSelections)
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
        name = "complete",
        type = BooleanType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "duration",
        type = IntType.type
      )
      .build(),
      CompiledField.Builder(
        name = "finishedAt",
        type = TimeScalar.timeScalar
      )
      .build(),
      CompiledField.Builder(
        name = "commit",
        type = CommitType.type
      )
      .selections(commitSelections)
      .build(),
      CompiledField.Builder(
        name = "user",
        type = UserCoreType.type
      )
      .selections(userSelections)
      .build(),
      CompiledField.Builder(
        name = "stages",
        type = CiStageConnectionType.type
      )
      .selections(stagesSelections)
      .build(),
      CompiledField.Builder(
        name = "upstream",
        type = PipelineType.type
      )
      .selections(upstreamIidSelections)
      .build()
  )

  @JvmStatic
  val selections: List<CompiledSelection>
    get() = pipelineDetailsSelections
}
