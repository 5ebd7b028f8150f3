/*
 * Converts GraphQL JobKind values between JSON strings and enum constants for Apollo by matching
 * each constant's rawValue; fromJson and toJson just delegate to readEnum and writeEnum.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object JobKind_ResponseAdapter : Adapter<JobKind> {
    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): JobKind {
        return readEnum(reader, adapters)
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, value: JobKind) {
        writeEnum(writer, adapters, value)
    }

    fun readEnum(reader: JsonReader, adapters: CustomScalarAdapters): JobKind {
        val rawValue = reader.nextString()!!
        // A string that matches no rawValue yields UNKNOWN__ rather than an exception.
        return JobKind.values().firstOrNull { it.rawValue == rawValue } ?: JobKind.UNKNOWN__
    }

    fun writeEnum(writer: JsonWriter, adapters: CustomScalarAdapters, value: JobKind) {
        writer.value(value.rawValue)
    }
}
