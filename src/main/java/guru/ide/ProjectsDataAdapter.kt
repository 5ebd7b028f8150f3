/*
 * Converts the projects query result between JSON and ProjectsQuery model objects, with one
 * adapter for each nesting level. DataAdapter reads the projects field through ConnectionAdapter.
 * ConnectionAdapter reads a list of nodes through NodeAdapter, and NodeAdapter reads an optional
 * group through GroupAdapter. Each fromJson gathers fields into local variables until selectName
 * returns something other than a listed index, then builds the model object. Each toJson writes
 * only name/value pairs, so the enclosing object braces come from the obj() wrapper that callers
 * apply.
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
 * JSON adapters for the projects query response: projects, their nodes
 * (path, fullPath, group) and each node's group.
 */
object ProjectsDataAdapter {

  object ConnectionAdapter : Adapter<ProjectsQuery.ProjectsConnection> {
    /**
     * The position of each name in NAMES is the index selectName returns, so the when branches
     * below must keep this order.
     */
    private val NAMES = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectsQuery.ProjectsConnection {
      var nodes: List<ProjectsQuery.ProjectsNode?>? = null
      // Any result outside the listed indexes ends the object; if the nodes field never appeared,
      // nodes stays null in the returned connection.
      while (true) {
        when (reader.selectName(NAMES)) {
          // The wrapping order matters: the outer nullable allows a null list, and the inner
          // nullable allows null entries inside it.
          0 -> nodes = NodeAdapter.obj().nullable().list().nullable()
            .fromJson(reader, customScalarAdapters)
          else -> return ProjectsQuery.ProjectsConnection(nodes)
        }
      }
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProjectsQuery.ProjectsConnection,
    ) {
      // The nodes key is always written, with null as its value when value.nodes is null, matching
      // the nullable wrappers used when reading.
      writer.name("nodes")
      NodeAdapter.obj().nullable().list().nullable()
        .toJson(writer, customScalarAdapters, value.nodes)
    }
  }

  object NodeAdapter : Adapter<ProjectsQuery.ProjectsNode> {
    private val NAMES = listOf("path", "fullPath", "group")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectsQuery.ProjectsNode {
      // path and fullPath are required: if either is absent or null in the input, the !! in the
      // return throws NullPointerException, while a missing group just stays null.
      var path: String? = null
      var fullPath: String? = null
      var group: ProjectsQuery.ProjectsGroup? = null
      while (true) {
        when (reader.selectName(NAMES)) {
          0 -> path = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> fullPath = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> group = GroupAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> return ProjectsQuery.ProjectsNode(
            path = path!!, fullPath = fullPath!!, group = group,
          )
        }
      }
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProjectsQuery.ProjectsNode,
    ) {
      writer.name("path")
      StringAdapter.toJson(writer, customScalarAdapters, value.path)
      writer.name("fullPath")
      StringAdapter.toJson(writer, customScalarAdapters, value.fullPath)
      writer.name("group")
      GroupAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.group)
    }
  }

  object GroupAdapter : Adapter<ProjectsQuery.ProjectsGroup> {
    private val NAMES = listOf("fullPath")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectsQuery.ProjectsGroup {
      var fullPath: String? = null
      while (true) {
        when (reader.selectName(NAMES)) {
          // A group object without fullPath fails at the !! once the object ends.
          0 -> fullPath = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> return ProjectsQuery.ProjectsGroup(fullPath!!)
        }
      }
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProjectsQuery.ProjectsGroup,
    ) {
      writer.name("fullPath")
      StringAdapter.toJson(writer, customScalarAdapters, value.fullPath)
    }
  }

  object DataAdapter : Adapter<ProjectsQuery.ProjectsData> {
    private val NAMES = listOf("projects")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectsQuery.ProjectsData {
      var projects: ProjectsQuery.ProjectsConnection? = null
      while (true) {
        when (reader.selectName(NAMES)) {
          // A null or absent projects field yields ProjectsData with projects set to null.
          0 -> projects = ConnectionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> return ProjectsQuery.ProjectsData(projects)
        }
      }
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProjectsQuery.ProjectsData,
    ) {
      writer.name("projects")
      ConnectionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.projects)
    }
  }
}
