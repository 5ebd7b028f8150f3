/*
 * Describes, as Apollo compiled selections, a query that finds one project by its full path and
 * then one of its pipelines by iid. The pipeline's fields are read through a Pipeline fragment
 * built from PipelineDetailsSelections. The private lists are declared innermost first, because
 * object properties initialize in declaration order and each list is built from the one above it.
 * Only the outermost list is exposed.
 */
package guru.ide

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object ExtendedPipelineQuery_PipelineByIidSelections {
  /**
   * Selecting __typename next to the fragment lets the response name the concrete type that the
   * Pipeline type condition is checked against.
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
   * The iid argument takes its value from the operation variable iid when the query runs.
   */
  private val pipelineSelections: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "pipeline",
        type = PipelineType.type
      )
      .arguments(listOf(
          CompiledArgument.Builder(
            name = "iid",
            value = CompiledVariable("iid")
          )
          .build()
      ))
      .selections(pipelineFragmentSelections)
      .build()
  )

  /**
   * The fullPath argument is bound to a variable named path, not fullPath, so callers must supply
   * path.
   */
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
      .selections(pipelineSelections)
      .build()
  )

  @JvmStatic
  val selections: List<CompiledSelection>
    get() = projectSelections
}
