/*
 * Writes the query's two variables as JSON name/value pairs and refuses to read them back.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Writes the variables of [ProjectUsersQuery]; reading them back is not supported.
 */
object ProjectUsersVariablesSerializer : Adapter<ProjectUsersQuery> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectUsersQuery {
    // Every call fails, so this adapter can only write variables.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProjectUsersQuery) {
    // path is written first, then search, each through StringAdapter as a string value.
    writer.name("path")
    StringAdapter.toJson(writer, customScalarAdapters, value.path)
    writer.name("search")
    StringAdapter.toJson(writer, customScalarAdapters, value.search)
  }
}
