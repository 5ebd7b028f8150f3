/*
 * Converts the stage fragment between JSON and the data classes in StagesFgm.kt. StagesFgmAdapter
 * reads the nodes list and passes each element to NodeAdapter, which hands detailedStatus and jobs
 * to their own adapters. JobsAdapter reads only __typename itself, then gives the whole jobs
 * object to the separate JobsFgm adapter. Each fromJson collects fields in any order and builds
 * the object once the loop ends. Each toJson writes fields in a fixed order, including null ones.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object StagesFgmAdapters {
  object NodeAdapter : Adapter<StagesFgm.Node> {
    /**
     * The order must match the indices in fromJson's when branches; adding a field means appending
     * here and adding a matching branch.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "name",
        "status",
        "detailedStatus",
        "jobs",
    )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): StagesFgm.Node {
      var id: String? = null
      var name: String? = null
      var status: String? = null
      var detailedStatus: StagesFgm.DetailedStatus? = null
      var jobs: StagesFgm.Jobs? = null
      // Fields may arrive in any order; any selectName result outside the listed indices ends the
      // loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, adapters)
          1 -> name = NullableStringAdapter.fromJson(reader, adapters)
          2 -> status = NullableStringAdapter.fromJson(reader, adapters)
          3 -> detailedStatus = DetailedStatusAdapter.obj().nullable().fromJson(reader, adapters)
          // obj(true) buffers the jobs object so JobsAdapter can rewind the reader and read it
          // twice.
          4 -> jobs = JobsAdapter.obj(true).nullable().fromJson(reader, adapters)
          else -> break
        }
      }

      // id is the only required field: if it was never read, `!!` throws instead of building a
      // Node.
      return StagesFgm.Node(
        id = id!!,
        name = name,
        status = status,
        detailedStatus = detailedStatus,
        jobs = jobs
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: StagesFgm.Node,
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, adapters, value.id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, adapters, value.name)
      writer.name("status")
      NullableStringAdapter.toJson(writer, adapters, value.status)
      writer.name("detailedStatus")
      DetailedStatusAdapter.obj().nullable().toJson(writer, adapters, value.detailedStatus)
      writer.name("jobs")
      // Must use the same obj(true) wrapper as fromJson so jobs goes through JobsAdapter.
      JobsAdapter.obj(true).nullable().toJson(writer, adapters, value.jobs)
    }
  }

  object JobsAdapter : Adapter<StagesFgm.Jobs> {
    private val RESPONSE_NAMES: List<String> = listOf(
        "__typename",
    )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): StagesFgm.Jobs {
      var __typename: String? = null
      // Only __typename is taken here; the loop ends when selectName returns no listed index.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, adapters)
          else -> break
        }
      }
      // The fragment fields are read again from the start of the object.
      reader.rewind()
      // This needs the buffered reader set up by obj(true) in NodeAdapter.
      val jobsFgm = JobsFgmImpl_ResponseAdapter.JobsFgm.fromJson(reader, adapters)

      return StagesFgm.Jobs(
        __typename = __typename!!,
        jobsFgm = jobsFgm
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: StagesFgm.Jobs,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)
      // The fragment's fields go into the same JSON object right after __typename, not into a
      // nested object.
      JobsFgmImpl_ResponseAdapter.JobsFgm.toJson(writer, adapters, value.jobsFgm)
    }
  }

  object DetailedStatusAdapter : Adapter<StagesFgm.DetailedStatus> {
    private val RESPONSE_NAMES: List<String> = listOf(
        "label",
    )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        StagesFgm.DetailedStatus {
      var label: String? = null
      // A missing or null label leaves label null, giving DetailedStatus(label = null).
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> label = NullableStringAdapter.fromJson(reader, adapters)
          else -> break
        }
      }

      return StagesFgm.DetailedStatus(
        label = label
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: StagesFgm.DetailedStatus,
    ) {
      writer.name("label")
      NullableStringAdapter.toJson(writer, adapters, value.label)
    }
  }

  object StagesFgmAdapter : Adapter<StagesFgm> {
    private val RESPONSE_NAMES: List<String> = listOf(
        "nodes",
    )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): StagesFgm {
      var nodes: List<StagesFgm.Node?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Both the list and its elements may be null: null gives nodes = null, and [null, {...}]
          // keeps a null entry before the parsed Node.
          0 -> nodes = NodeAdapter.obj().nullable().list().nullable().fromJson(reader, adapters)
          else -> break
        }
      }

      return StagesFgm(
        nodes = nodes
      )
    }

    override fun toJson(writer: JsonWriter, adapters: CustomScalarAdapters, `value`: StagesFgm) {
      writer.name("nodes")
      // Uses the same nullable-list wrapping as fromJson, so a null list or null entries are
      // written back as JSON null.
      NodeAdapter.obj().nullable().list().nullable().toJson(writer, adapters, value.nodes)
    }
  }
}
