/*
 * Describes, as Apollo compiled selections, the stages of a pipeline, which
 * PipelineDetailsSelections places inside its CiStageConnection fragment. Each stage node gives
 * its id, name, status, status label and a jobs connection whose first argument is bound to the
 * jobsFirstElements variable. The job fields come from PipelineJobSelections through a
 * CiJobConnection fragment. Because this tree sits inside both pipeline queries, each of those
 * queries references jobsFirstElements.
 */
package guru.ide

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object StageJobsSelections {
  private val labelSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "label",
        type = StringType.type
      )
      .build()
  )

  /**
   * __typename is selected with the fragment so the returned type can be matched against
   * CiJobConnection.
   */
  private val jobsConnectionSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledFragment.Builder(
        typeCondition = "CiJobConnection",
        possibleTypes = listOf(
        "CiJobConnection"
        )
      )
      .selections(PipelineJobSelections.selections)
      .build()
  )

  /**
   * A stage's status is read as a plain nullable String here, while jobs use the JobStatus type.
   */
  private val stageFieldSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "id",
        type = IdType.type.notNull()
      )
      .build(),
      CompiledField.Builder(
        name = "name",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "status",
        type = StringType.type
      )
      .build(),
      CompiledField.Builder(
        name = "detailedStatus",
        type = DetailedStatusType.type
      )
      .selections(labelSelections)
      .build(),
      CompiledField.Builder(
        name = "jobs",
        type = CiJobConnectionType.type
      )
      .arguments(listOf(
          CompiledArgument.Builder(
            name = "first",
            value = CompiledVariable("jobsFirstElements")
          )
          .build()
      ))
      .selections(jobsConnectionSelections)
      .build()
  )

  /**
   * Stages are returned as a nullable list of nullable CiStage nodes.
   */
  private val stageNodesSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "nodes",
        type = CiStageType.type.list()
      )
      .selections(stageFieldSelections)
      .build()
  )

  @JvmStatic
  val selections: List<CompiledSelection>
    get() = stageNodesSelections
}
