/*
 * Converts GraphQL JobStatus values between JSON strings and enum constants for Apollo by
 * comparing rawValue; the public fromJson and toJson delegate to private readEnum and writeEnum,
 * and the adapters argument is never used.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object JobStatus_ResponseAdapter : Adapter<JobStatus> {
    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): JobStatus {
        return readEnum(reader, adapters)
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: JobStatus) {
        writeEnum(writer, adapters, value)
    }

    private fun readEnum(reader: JsonReader, adapters: CustomScalarAdapters): JobStatus {
        val rawValue = reader.nextString()!!
        // An unrecognised string falls back to UNKNOWN__, so values outside this enum do not stop
        // parsing.
        return JobStatus.values().firstOrNull { it.rawValue == rawValue } ?: JobStatus.UNKNOWN__
    }

    private fun writeEnum(writer: JsonWriter, adapters: CustomScalarAdapters, value: JobStatus) {
        writer.value(value.rawValue)
    }
}
