/*
 * Serializes the variables of ExtendedPipelineQuery as JSON name-value pairs. path and iid are
 * always written, while jobsFirstElements is written only when it is Optional.Present.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

/**
 * ExtendedPipelineQuery is only ever sent as input, so only the write direction works.
 */
object ExtendedPipelineQuery_VariablesAdapter : Adapter<ExtendedPipelineQuery> {
	override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): ExtendedPipelineQuery =
		throw IllegalStateException("Input type used in output position")

	fun writeVariables(writer: JsonWriter, adapters: CustomScalarAdapters,
			value: ExtendedPipelineQuery) {
		writer.name("path")
		StringAdapter.toJson(writer, adapters, value.path)
		writer.name("iid")
		StringAdapter.toJson(writer, adapters, value.iid)
		// An Optional.Absent value leaves the key out entirely, while Present(null) still writes
		// the key with a JSON null, so the two cases stay distinct.
		if (value.jobsFirstElements is Optional.Present) {
			writer.name("jobsFirstElements")
			// present() unwraps the Optional so that the nullable Int adapter receives the inner
			// value.
			NullableIntAdapter.present().toJson(writer, adapters, value.jobsFirstElements)
		}
	}

	override fun toJson(
		writer: JsonWriter,
		adapters: CustomScalarAdapters,
		value: ExtendedPipelineQuery,
	) {
		writeVariables(writer, adapters, value)
	}
}
