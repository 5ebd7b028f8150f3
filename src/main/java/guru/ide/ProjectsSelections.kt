/*
 * Builds the compiled field selections for a projects query as a nested tree. The tree is
 * assembled from the bottom up: fullPathSelections goes under group, projectFieldSelections goes
 * under each nodes entry, and nodesSelections goes under projects. Kotlin initializes object
 * properties in declaration order, so each inner list is declared above the list that uses it.
 */
package guru.ide

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object ProjectsSelections {
  /**
   * Only the non-null ID fullPath is selected on a project's group.
   */
  private val fullPathSelections = listOf<CompiledSelection>(
      CompiledField.Builder(
          name = "fullPath",
          type = IdType.type.notNull(),
      ).build(),
  )
  /**
   * For each project, path and fullPath are non-null, while group is nullable and narrowed to its
   * fullPath.
   */
  private val projectFieldSelections = listOf<CompiledSelection>(
      CompiledField.Builder(
          name = "path",
          type = StringType.type.notNull(),
      ).build(),
      CompiledField.Builder(
          name = "fullPath",
          type = IdType.type.notNull(),
      ).build(),
      CompiledField.Builder(
          name = "group",
          type = GroupType.type,
      ).selections(fullPathSelections).build(),
  )
  /**
   * nodes is a nullable list of projects, each selected with projectFieldSelections.
   */
  private val nodesSelections = listOf<CompiledSelection>(
      CompiledField.Builder(
          name = "nodes",
          type = ProjectType.type.list(),
      ).selections(projectFieldSelections).build(),
  )
  /**
   * This is the only public list. The membership and search arguments take their values from
   * operation variables of the same names rather than from fixed values.
   */
  val projectsSelections = listOf<CompiledSelection>(
      CompiledField.Builder(
          name = "projects",
          type = ProjectConnectionType.type,
      ).arguments(
          listOf(
              CompiledArgument.Builder("membership", CompiledVariable("membership")).build(),
              CompiledArgument.Builder("search", CompiledVariable("search")).build(),
          )
      ).selections(nodesSelections).build(),
  )
}
