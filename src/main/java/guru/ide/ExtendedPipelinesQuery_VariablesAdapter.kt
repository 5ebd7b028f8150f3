/*
 * Serializes the variables of ExtendedPipelinesQuery. path is always written, while sha, ref and
 * jobsFirstElements are each written only when they are Optional.Present.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

/**
 * ExtendedPipelinesQuery is only sent as input, so reading always throws.
 */
object ExtendedPipelinesQuery_VariablesAdapter : Adapter<ExtendedPipelinesQuery> {
  override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ExtendedPipelinesQuery =
      throw IllegalStateException("Input type used in output position")

  fun writeVariables(
    writer: JsonWriter,
    adapters: CustomScalarAdapters,
    value: ExtendedPipelinesQuery,
  ) {
    writer.name("path")
    StringAdapter.toJson(writer, adapters, value.path)
    // Absent omits the key, while Present(null) writes sha with a JSON null, so the two cases stay
    // distinguishable in the output.
    if (value.sha is Optional.Present) {
      writer.name("sha")
      // present() unwraps Optional.Present before the nullable String adapter writes the inner
      // value, or null.
      NullableStringAdapter.present().toJson(writer, adapters, value.sha)
    }
    if (value.ref is Optional.Present) {
      writer.name("ref")
      NullableStringAdapter.present().toJson(writer, adapters, value.ref)
    }
    // For example, with sha and ref absent and jobsFirstElements Present(20), the object holds
    // only path and jobsFirstElements.
    if (value.jobsFirstElements is Optional.Present) {
      writer.name("jobsFirstElements")
      NullableIntAdapter.present().toJson(writer, adapters, value.jobsFirstElements)
    }
  }

  override fun toJson(
    writer: JsonWriter,
    adapters: CustomScalarAdapters,
    value: ExtendedPipelinesQuery,
  ) {
    writeVariables(writer, adapters, value)
  }
}
