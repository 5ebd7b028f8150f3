/*
 * Describes a GraphQL query for Apollo Kotlin that looks up one project's members, filtered by
 * search text. Each instance carries the two variables. serializeVariables hands them to a
 * separate serializer. adapter() returns the parser that builds the nested result classes.
 * rootField ties the selection set to the query root type. Results come back as a chain of
 * nullable levels (data, project, projectMembers, nodes, user), so callers must null-check each
 * level before reaching a user's name and username.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * path fills the non-null ID variable $path, and search fills $search; neither may be null.
 */
data class ProjectUsersQuery(val path: String, val search: String) : Query<ProjectUsersQuery.ProjectUsersData> {
  @JvmRecord data class ProjectUsersData(val project: ProjectUsersProject?) : Query.Data {
    /**
     * Shortens the printed class name, so output reads "Data(project=...)" instead of the default
     * data-class form.
     */
    override fun toString(): String = "Data(project=$project)"
  }

  @JvmRecord data class ProjectUsersProject(val projectMembers: ProjectUsersMembers?) {
    override fun toString(): String = "Project(projectMembers=$projectMembers)"
  }

  /**
   * Both the list and each element may be null, so iteration needs two null checks.
   */
  @JvmRecord data class ProjectUsersMembers(val nodes: List<ProjectUsersNode?>?) {
    override fun toString(): String = "ProjectMembers(nodes=$nodes)"
  }

  data class ProjectUsersNode(val user: ProjectUsersUser?) {
    override fun toString(): String = "Node(user=$user)"
  }

  data class ProjectUsersUser(val name: String, val username: String) {
    override fun toString(): String = "User(name=$name, username=$username)"
  }

  companion object {
    val OPERATION_ID: String =
        "15189a1212df8309e04b117630b064919b200885a026d6338095bc9985fd1451"

    const val OPERATION_NAME: String = "ProjectUsers"

    /**
     * Kept as a getter, so the string is rebuilt on each read; the \$ escapes stop Kotlin
     * templating, so the server receives literal $path and $search.
     */
    val document: String
      get() = "query ProjectUsers(\$path: ID!, \$search: String!) { project(fullPath: \$path) { projectMembers(search: \$search) { nodes { user { name username } } } } }"
  }

  override fun id(): String = OPERATION_ID

  override fun document(): String = document

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    ProjectUsersVariablesSerializer.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<ProjectUsersData> =
      ProjectUsersDataAdapter.DataAdapter.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryRootType.type,
  )
  .selections(selections = ProjectUsersSelections.projectSelections)
  .build()
}
