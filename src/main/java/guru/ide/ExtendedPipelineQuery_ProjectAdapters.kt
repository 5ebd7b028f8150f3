/*
 * Converts the JSON response of ExtendedPipelineQuery into its data classes and back, going from
 * project to pipeline to the pipeline fragment. DataAdapter reads the project object through
 * ProjectAdapter, which reads the pipeline through PipelineAdapter. Each level loops over
 * selectName, fills a local for its one known key, and builds its class once no more matching
 * names remain. PipelineAdapter reads its object twice: first for __typename, then, after a
 * rewind, through PipelineFgmAdapters for the shared fragment fields. Writing emits the keys in
 * the same order that reading expects them.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Adapters for the project → pipeline response shape of ExtendedPipelineQuery. Each object adapter is
 * wrapped in obj(), which handles opening and closing the JSON object.
 */
object ExtendedPipelineQuery_ProjectAdapters {
	object DataAdapter : Adapter<ExtendedPipelineQuery.ExtendedPipelineQueryData> {
		/**
		 * selectName returns the index of the matched name in this list, so 0 means project, the
		 * only key this level reads.
		 */
		private val projectSelection: List<String> = listOf("project")

		private fun readData(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): ExtendedPipelineQuery.ExtendedPipelineQueryData {
			// Stays null when the key is missing or its value is JSON null, because nullable()
			// turns a JSON null into a Kotlin null.
			var project: ExtendedPipelineQuery.ExtendedPipelineQueryProject? = null
			while (true) {
				// Names that are not in the list are skipped by the reader, and the loop ends when
				// selectName signals the end of the object with an index outside the list.
				when (reader.selectName(projectSelection)) {
					0 -> project = ProjectAdapter.obj().nullable().fromJson(reader, adapters)
					else -> break
				}
			}
			return ExtendedPipelineQuery.ExtendedPipelineQueryData(
				project = project
			)
		}

		private fun writeData(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelineQuery.ExtendedPipelineQueryData,
		) {
			writer.name("project")
			// The project key is always emitted, and a null project is written as a JSON null
			// value.
			ProjectAdapter.obj().nullable().toJson(writer, adapters, value.project)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): ExtendedPipelineQuery.ExtendedPipelineQueryData = readData(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelineQuery.ExtendedPipelineQueryData,
		) {
			writeData(writer, adapters, value)
		}
	}

	object ProjectAdapter : Adapter<ExtendedPipelineQuery.ExtendedPipelineQueryProject> {
		private val pipelineSelection: List<String> = listOf("pipeline")

		private fun readProject(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): ExtendedPipelineQuery.ExtendedPipelineQueryProject {
			var pipeline: ExtendedPipelineQuery.ExtendedPipelineQueryPipeline? = null
			while (true) {
				when (reader.selectName(pipelineSelection)) {
					// obj(true) buffers the pipeline object, which readPipeline needs because it
					// rewinds the reader.
					0 -> pipeline = PipelineAdapter.obj(true).nullable().fromJson(reader, adapters)
					else -> break
				}
			}
			return ExtendedPipelineQuery.ExtendedPipelineQueryProject(
				pipeline = pipeline
			)
		}

		private fun writeProject(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelineQuery.ExtendedPipelineQueryProject,
		) {
			writer.name("pipeline")
			PipelineAdapter.obj(true).nullable().toJson(writer, adapters, value.pipeline)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): ExtendedPipelineQuery.ExtendedPipelineQueryProject = readProject(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelineQuery.ExtendedPipelineQueryProject,
		) {
			writeProject(writer, adapters, value)
		}
	}

	object PipelineAdapter : Adapter<ExtendedPipelineQuery.ExtendedPipelineQueryPipeline> {
		private val typenameSelection: List<String> = listOf("__typename")

		private fun readPipeline(reader: JsonReader, adapters: CustomScalarAdapters):
			ExtendedPipelineQuery.ExtendedPipelineQueryPipeline {
			var typename: String? = null
			while (true) {
				when (reader.selectName(typenameSelection)) {
					0 -> typename = StringAdapter.fromJson(reader, adapters)
					else -> break
				}
			}
			// Re-read the same object from the start for the fragment fields
			reader.rewind()
			val pipelineFgm = PipelineFgmAdapters.PipelineAdapter.fromJson(reader, adapters)
			// __typename is required: if the loop never saw that key, typename!! throws a
			// NullPointerException and the whole read fails.
			return ExtendedPipelineQuery.ExtendedPipelineQueryPipeline(
					__typename = typename!!,
					pipelineFgm
			)
		}

		private fun writePipeline(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelineQuery.ExtendedPipelineQueryPipeline,
		) {
			writer.name("__typename")
			StringAdapter.toJson(writer, adapters, value.__typename)
			// The fragment adapter writes on the same writer, so its fields land in the object
			// opened by obj(true), next to __typename, not in a nested object.
			PipelineFgmAdapters.PipelineAdapter.toJson(writer, adapters, value.pipelineFgm)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): ExtendedPipelineQuery.ExtendedPipelineQueryPipeline = readPipeline(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelineQuery.ExtendedPipelineQueryPipeline,
		) {
			writePipeline(writer, adapters, value)
		}
	}
}
