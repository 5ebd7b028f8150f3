/*
 * Converts the JSON response of ExtendedPipelinesQuery into its data classes and back, going from
 * project to pipelines to a list of nodes to the pipeline fragment of each node. DataAdapter hands
 * the project object to PipelinesContainerAdapter, which hands pipelines to PipelineListAdapter,
 * which reads the nodes array element by element with PipelineNodeAdapter. Each reader loops over
 * selectName for its single key and leaves the field null if the key is absent. Each node is read
 * twice: once for __typename, then again after a rewind for the fragment fields. Writing emits the
 * keys in the same order.
 */
package guru.ide

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Adapters for the project → pipelines → nodes response shape of ExtendedPipelinesQuery.
 */
object ExtendedPipelinesQuery_ProjectAdapters {
	object DataAdapter : Adapter<ExtendedPipelinesQuery.ExtendedPipelinesQueryData> {
		/**
		 * Index 0 from selectName stands for project, the only key read at this level.
		 */
		private val projectSelection: List<String> = listOf("project")

		private fun readProject(reader: JsonReader, adapters: CustomScalarAdapters):
			ExtendedPipelinesQuery.ExtendedPipelinesQueryData {
			// Remains null when project is missing or JSON null, so a response without a project
			// still yields a data object.
			var project: ExtendedPipelinesQuery.ExtendedPipelinesQueryProject? = null
			while (true) {
				when (reader.selectName(projectSelection)) {
					0 -> project = PipelinesContainerAdapter.obj().nullable().fromJson(reader,
							adapters)
					else -> break
				}
			}
			return ExtendedPipelinesQuery.ExtendedPipelinesQueryData(
				project = project
			)
		}

		private fun writeProject(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelinesQuery.ExtendedPipelinesQueryData,
		) {
			writer.name("project")
			PipelinesContainerAdapter.obj().nullable().toJson(writer, adapters, value.project)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): ExtendedPipelinesQuery.ExtendedPipelinesQueryData = readProject(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelinesQuery.ExtendedPipelinesQueryData,
		) {
			writeProject(writer, adapters, value)
		}
	}

	object PipelineNodeAdapter : Adapter<ExtendedPipelinesQuery.ExtendedPipelinesQueryNode> {
		private val typenameSelection: List<String> = listOf("__typename")

		private fun readNode(reader: JsonReader, adapters: CustomScalarAdapters): ExtendedPipelinesQuery.ExtendedPipelinesQueryNode {
			var typename: String? = null
			while (true) {
				when (reader.selectName(typenameSelection)) {
					0 -> typename = StringAdapter.fromJson(reader, adapters)
					else -> break
				}
			}
			// Re-read the same object from the start for the fragment fields
			reader.rewind()
			// After the rewind, the fragment adapter reads the whole node again, including the
			// __typename key that the loop above already consumed.
			val pipelineFgm = PipelineFgmAdapters.PipelineAdapter.fromJson(reader, adapters)
			// If no __typename was read, typename!! throws a NullPointerException, so every node
			// object needs that key.
			return ExtendedPipelinesQuery.ExtendedPipelinesQueryNode(
				__typename = typename!!,
				pipelineFgm = pipelineFgm
			)
		}

		private fun writeNode(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelinesQuery.ExtendedPipelinesQueryNode,
		) {
			writer.name("__typename")
			StringAdapter.toJson(writer, adapters, value.__typename)
			// Fragment fields go into the same node object right after __typename, not into a
			// nested object.
			PipelineFgmAdapters.PipelineAdapter.toJson(writer, adapters, value.pipelineFgm)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): ExtendedPipelinesQuery.ExtendedPipelinesQueryNode = readNode(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelinesQuery.ExtendedPipelinesQueryNode,
		) {
			writeNode(writer, adapters, value)
		}
	}

	object PipelineListAdapter : Adapter<ExtendedPipelinesQuery.ExtendedPipelinesQueryPipelines> {
		private val nodesSelection: List<String> = listOf("nodes")

		private fun readNodes(reader: JsonReader, adapters: CustomScalarAdapters): ExtendedPipelinesQuery.ExtendedPipelinesQueryPipelines {
			// Two levels of nullability apply: the list itself may be null, and each element may
			// be null, matching the nullable().list().nullable() chain below.
			var nodes: List<ExtendedPipelinesQuery.ExtendedPipelinesQueryNode?>? = null
			while (true) {
				when (reader.selectName(nodesSelection)) {
					// The adapters compose from the inside out. obj(true) buffers each element
					// object so PipelineNodeAdapter can rewind, the inner nullable() turns a JSON
					// null element into a null entry, list() walks the array, and the outer
					// nullable() lets the whole nodes value be null. For example, [node, null]
					// yields a two-entry list whose second entry is null.
					0 -> nodes = PipelineNodeAdapter.obj(true).nullable().list().nullable()
							.fromJson(reader, adapters)
					else -> break
				}
			}
			return ExtendedPipelinesQuery.ExtendedPipelinesQueryPipelines(
				nodes = nodes
			)
		}

		private fun writeNodes(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelinesQuery.ExtendedPipelinesQueryPipelines,
		) {
			writer.name("nodes")
			// Uses the same chain as reading, so a list written here has the shape the reader
			// expects.
			PipelineNodeAdapter.obj(true).nullable().list().nullable()
					.toJson(writer, adapters, value.nodes)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): ExtendedPipelinesQuery.ExtendedPipelinesQueryPipelines = readNodes(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelinesQuery.ExtendedPipelinesQueryPipelines,
		) {
			writeNodes(writer, adapters, value)
		}
	}

	object PipelinesContainerAdapter : Adapter<ExtendedPipelinesQuery.ExtendedPipelinesQueryProject> {
		private val pipelinesSelection: List<String> = listOf("pipelines")

		private fun readPipelines(reader: JsonReader, adapters: CustomScalarAdapters):
			ExtendedPipelinesQuery.ExtendedPipelinesQueryProject {
			var pipelines: ExtendedPipelinesQuery.ExtendedPipelinesQueryPipelines? = null
			while (true) {
				when (reader.selectName(pipelinesSelection)) {
					// readPipelines and readNodes never rewind, so plain obj() is enough here;
					// buffering is needed only at the node level.
					0 -> pipelines = PipelineListAdapter.obj().nullable().fromJson(reader,
							adapters)
					else -> break
				}
			}
			return ExtendedPipelinesQuery.ExtendedPipelinesQueryProject(
				pipelines = pipelines
			)
		}

		private fun writePipelines(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelinesQuery.ExtendedPipelinesQueryProject,
		) {
			writer.name("pipelines")
			PipelineListAdapter.obj().nullable().toJson(writer, adapters, value.pipelines)
		}

		override fun fromJson(
			reader: JsonReader,
			adapters: CustomScalarAdapters,
		): ExtendedPipelinesQuery.ExtendedPipelinesQueryProject = readPipelines(reader, adapters)

		override fun toJson(
			writer: JsonWriter,
			adapters: CustomScalarAdapters,
			value: ExtendedPipelinesQuery.ExtendedPipelinesQueryProject,
		) {
			writePipelines(writer, adapters, value)
		}
	}
}
