/*
 * Describes the selection tree for a query that lists the pipelines of one project, found by its
 * full path and filtered by the ref and sha variables. Each returned node is read through the same
 * Pipeline fragment that the single-pipeline query uses, so both queries get the same pipeline
 * data from PipelineDetailsSelections. Lists are declared innermost first because each initializer
 * reads the list above it, and a forward reference would still be null while the object
 * initializes.
 */
package guru.ide

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object ExtendedPipelinesQuery_PipelinesListSelections {
  /**
   * This is the same __typename and Pipeline fragment pair as in the single-pipeline query,
   * applied here to each node.
   */
  private val pipelineFragmentSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = StringType.type.notNull()
      )
      .build(),
      CompiledFragment.Builder(
        typeCondition = "Pipeline",
        possibleTypes = listOf(
        "Pipeline"
        )
      )
      .selections(PipelineDetailsSelections.selections)
      .build()
  )

  /**
   * nodes is a nullable list of nullable Pipeline entries, and each entry is read through the
   * fragment above.
   */
  private val pipelineNodesSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "nodes",
        type = PipelineType.type.list()
      )
      .selections(pipelineFragmentSelections)
      .build()
  )

  /**
   * Both filter arguments are bound to operation variables with the same names, ref and sha.
   */
  private val pipelinesSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "pipelines",
        type = PipelineConnectionType.type
      )
      .arguments(listOf(
          CompiledArgument.Builder(
            name = "ref",
            value = CompiledVariable("ref")
          )
          .build(),
          CompiledArgument.Builder(
            name = "sha",
            value = CompiledVariable("sha")
          )
          .build()
      ))
      .selections(pipelineNodesSelections)
      .build()
  )

  private val projectSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "project",
        type = ProjectType.type
      )
      .arguments(listOf(
          CompiledArgument.Builder(
            name = "fullPath",
            value = CompiledVariable("path")
          )
          .build()
      ))
      .selections(pipelinesSelections)
      .build()
  )

  @JvmStatic
  val selections: List<CompiledSelection>
    get() = projectSelections
}
