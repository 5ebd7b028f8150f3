/*
 * Declares the Pipeline object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class PipelineType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "Pipeline",
    ).build()
  }
}
