package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Adapters for the project → pipeline → node response shape of JobLocation. Each object adapter is
 * wrapped in obj(), which handles opening and closing the JSON object.
 */
object ProjectAdapters {
	object ProjectAdapter : Adapter<JobLocation.ProjectData> {
		private val projectSelection: List<String> = listOf("project")

		private fun readProject(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): JobLocation.ProjectData {
			var project: JobLocation.PipelineData? = null
			// Only "project" is selected. Any other result from selectName ends the loop, so if
			// the key never appears, project stays null instead of failing.
			while (true) {
				when (reader.selectName(projectSelection)) {
					0 -> project = PipelineAdapter.obj().nullable().fromJson(reader, adapters)
					else -> break
				}
			}
			return JobLocation.ProjectData(
				project = project
			)
		}

		private fun writeProject(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: JobLocation.ProjectData,
		) {
			// The key is always written, with an explicit null when project is null.
			writer.name("project")
			PipelineAdapter.obj().nullable().toJson(writer, adapters, value.project)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): JobLocation.ProjectData = readProject(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: JobLocation.ProjectData,
		) {
			writeProject(writer, adapters, value)
		}
	}

	object PipelineAdapter : Adapter<JobLocation.PipelineData> {
		private val pipelineSelection: List<String> = listOf("pipeline")

		private fun readPipeline(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): JobLocation.PipelineData {
			var pipeline: JobLocation.NodeData? = null
			while (true) {
				when (reader.selectName(pipelineSelection)) {
					// obj(true) buffers the node object, which readNode needs because it rewinds
					// the reader.
					0 -> pipeline = NodeAdapter.obj(true).nullable().fromJson(reader, adapters)
					else -> break
				}
			}
			return JobLocation.PipelineData(
				pipeline = pipeline
			)
		}

		private fun writePipeline(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: JobLocation.PipelineData,
		) {
			writer.name("pipeline")
			NodeAdapter.obj(true).nullable().toJson(writer, adapters, value.pipeline)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): JobLocation.PipelineData = readPipeline(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: JobLocation.PipelineData,
		) {
			writePipeline(writer, adapters, value)
		}
	}

	object NodeAdapter : Adapter<JobLocation.NodeData> {
		private val typenameSelection: List<String> = listOf("__typename")

		private fun readNode(reader: JsonReader, adapters: CustomScalarAdapters):
			JobLocation.NodeData {
			var typename: String? = null
			while (true) {
				// Only __typename is picked out here. The rest of the object is left for the
				// fragment adapter after the rewind.
				when (reader.selectName(typenameSelection)) {
					0 -> typename = StringAdapter.fromJson(reader, adapters)
					else -> break
				}
			}
			// Re-read the same object from the start for the fragment fields
			reader.rewind()
			// After the rewind, the fragment adapter sees the whole object, including __typename.
			val pipelineFgm = PipelineAdapters2.NodeFragmentAdapter.read(reader, adapters)
			// typename!! throws when the object had no __typename.
			return JobLocation.NodeData(
					__typename = typename!!,
					pipelineFgm
			)
		}

		private fun writeNode(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: JobLocation.NodeData,
		) {
			writer.name("__typename")
			StringAdapter.toJson(writer, adapters, value.__typename)
			// The fragment writes its fields into the same object right after __typename, with no
			// key of its own.
			PipelineAdapters2.NodeFragmentAdapter.write(writer, adapters, value.pipelineFgm)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): JobLocation.NodeData = readNode(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: JobLocation.NodeData,
		) {
			writeNode(writer, adapters, value)
		}
	}
}
