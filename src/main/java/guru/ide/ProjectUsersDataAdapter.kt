/*
 * Converts the nested JSON response of ProjectUsersQuery to and from its payload objects, with one
 * adapter per level. DataAdapter reads project through ProjectAdapter, which reads projectMembers
 * through MembersAdapter; each entry of its nodes list goes through NodeAdapter, then UserAdapter
 * for the name and username strings. Each adapter matches keys against its own RESPONSE_NAMES list
 * and writes only name/value pairs, leaving the surrounding braces to the obj() wrapper its caller
 * applies.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * JSON adapters for the response payload classes of [ProjectUsersQuery].
 */
object ProjectUsersDataAdapter {

  object MembersAdapter : Adapter<ProjectUsersQuery.ProjectUsersMembers> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectUsersQuery.ProjectUsersMembers {
      // Stays null when the nodes key is not read before the loop ends, so an absent list and a
      // JSON null both give nodes = null.
      var _nodes: List<ProjectUsersQuery.ProjectUsersNode?>? = null
      while (true) {
        // selectName gives the key's index in RESPONSE_NAMES, and any other result ends the loop,
        // so the when arms must follow the list order.
        when (reader.selectName(RESPONSE_NAMES)) {
          // Read the chain outward: each node is an object that may be null, inside a list that
          // may itself be null. For example, [{"user":...}, null] yields a two-element list whose
          // second entry is null.
          0 -> _nodes = NodeAdapter.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return ProjectUsersQuery.ProjectUsersMembers(
        nodes = _nodes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProjectUsersQuery.ProjectUsersMembers
    ) {
      // No beginObject here, because the obj() wrapper used by the caller opens and closes the
      // object around these pairs.
      writer.name("nodes")
      NodeAdapter.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.nodes)
    }

    private val RESPONSE_NAMES = listOf("nodes")
  }

  object DataAdapter : Adapter<ProjectUsersQuery.ProjectUsersData> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectUsersQuery.ProjectUsersData {
      var _project: ProjectUsersQuery.ProjectUsersProject? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() accepts a JSON null for project before ProjectAdapter is reached.
          0 -> _project = ProjectAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProjectUsersQuery.ProjectUsersData(
        project = _project
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProjectUsersQuery.ProjectUsersData
    ) {
      writer.name("project")
      ProjectAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.project)
    }

    private val RESPONSE_NAMES = listOf("project")
  }

  object ProjectAdapter : Adapter<ProjectUsersQuery.ProjectUsersProject> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectUsersQuery.ProjectUsersProject {
      var _projectMembers: ProjectUsersQuery.ProjectUsersMembers? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _projectMembers = MembersAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProjectUsersQuery.ProjectUsersProject(
        projectMembers = _projectMembers
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProjectUsersQuery.ProjectUsersProject
    ) {
      writer.name("projectMembers")
      // A null projectMembers is written as a JSON null, not left out.
      MembersAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.projectMembers)
    }

    private val RESPONSE_NAMES = listOf("projectMembers")
  }

  object NodeAdapter : Adapter<ProjectUsersQuery.ProjectUsersNode> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectUsersQuery.ProjectUsersNode {
      var _user: ProjectUsersQuery.ProjectUsersUser? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Each node holds at most a user, which UserAdapter reads.
          0 -> _user = UserAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProjectUsersQuery.ProjectUsersNode(
        user = _user
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProjectUsersQuery.ProjectUsersNode
    ) {
      writer.name("user")
      UserAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.user)
    }

    private val RESPONSE_NAMES = listOf("user")
  }

  object UserAdapter : Adapter<ProjectUsersQuery.ProjectUsersUser> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectUsersQuery.ProjectUsersUser {
      var _name: String? = null
      var _username: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Index 0 is name and 1 is username, matching RESPONSE_NAMES; the key username selects 1
          // and fills _username.
          0 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _username = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both strings are required. If either key was not read before the loop ended, !! throws a
      // NullPointerException instead of building the user.
      return ProjectUsersQuery.ProjectUsersUser(
        name = _name!!,
        username = _username!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProjectUsersQuery.ProjectUsersUser
    ) {
      // Writes name before username, the same order as RESPONSE_NAMES.
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("username")
      StringAdapter.toJson(writer, customScalarAdapters, value.username)
    }

    private val RESPONSE_NAMES = listOf("name", "username")
  }
}
