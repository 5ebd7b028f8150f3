/*
 * Describes a GraphQL query for Apollo Kotlin that lists projects matching search text, optionally
 * limited by membership. Variables travel through a separate serializer. The returned adapter
 * parses the response into nested nullable wrappers ending in project nodes. Each node gives a
 * short path, a full path, and an optional group holding its own full path.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * search and membership map to the non-null $search and $membership variables.
 */
data class ProjectsQuery(
  val search: String,
  val membership: Boolean,
) : Query<ProjectsQuery.ProjectsData> {
  @JvmRecord data class ProjectsData(val projects: ProjectsConnection?) : Query.Data {
    override fun toString(): String = "Data(projects=$projects)"
  }

  /**
   * group is nullable, so a project may come back with no group; path is the short name, fullPath
   * the complete one.
   */
  data class ProjectsNode(
    val path: String,
    val fullPath: String,
    val group: ProjectsGroup?,
  ) {
    override fun toString(): String = "Node(path=$path, fullPath=$fullPath, group=$group)"
  }

  data class ProjectsGroup(val fullPath: String) {
    override fun toString(): String = "Group(fullPath=$fullPath)"
  }

  @JvmRecord data class ProjectsConnection(val nodes: List<ProjectsNode?>?) {
    override fun toString(): String = "Projects(nodes=$nodes)"
  }

  companion object {
    val OPERATION_ID: String =
        "83ef03a043e26ed659e0b3c9c88472e3b9ee04e12008a25cdd56e7a148e9e724"

    const val OPERATION_NAME: String = "Projects"

    /**
     * As in the other query, \$ keeps the variable names literal in the sent text.
     */
    val document: String
      get() = "query Projects(\$search: String!, \$membership: Boolean!) { projects(search: \$search, membership: \$membership) { nodes { path fullPath group { fullPath } } } }"
  }

  override fun id(): String = OPERATION_ID

  override fun document(): String = document

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    ProjectsVariablesSerializer.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<ProjectsData> = ProjectsDataAdapter.DataAdapter.obj()

  /**
   * Roots the compiled selections at a field named "data", typed as the query root.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryRootType.type,
  )
  .selections(selections = ProjectsSelections.projectsSelections)
  .build()
}
