/*
 * Converts GraphQL PipelineStatusType values between JSON strings and enum constants for Apollo;
 * fromJson and toJson call private helpers that compare or emit each constant's rawValue and
 * ignore adapters.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PipelineStatusType_ResponseAdapter : Adapter<PipelineStatusType> {
    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): PipelineStatusType {
        return readEnum(reader, adapters)
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: PipelineStatusType) {
        writeEnum(writer, adapters, value)
    }

    private fun readEnum(reader: JsonReader, adapters: CustomScalarAdapters): PipelineStatusType {
        val rawValue = reader.nextString()!!
        // The lookup scans values() in order; a string equal to no rawValue maps to UNKNOWN__, and
        // writing UNKNOWN__ emits its own rawValue.
        return PipelineStatusType.values().firstOrNull { it.rawValue == rawValue } ?: PipelineStatusType.UNKNOWN__
    }

    private fun writeEnum(writer: JsonWriter, adapters: CustomScalarAdapters, value: PipelineStatusType) {
        writer.value(value.rawValue)
    }
}
