/*
 * Writes the search and membership query variables to JSON, while reading them back always throws.
 * toJson hands off to writeVariables, which writes two name/value pairs without opening or closing
 * an object, so the caller must already be inside one.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/** Writes the query's variables; reading them back is not supported. */
object ProjectsVariablesSerializer : Adapter<ProjectsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProjectsQuery {
    // Fails with IllegalStateException for any input.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProjectsQuery) {
    writeVariables(writer, customScalarAdapters, value)
  }

  @JvmStatic
  fun writeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProjectsQuery,
  ) {
    writer.name("search")
    StringAdapter.toJson(writer, customScalarAdapters, value.search)
    writer.name("membership")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.membership)
  }
}
