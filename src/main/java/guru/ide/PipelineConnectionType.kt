/*
 * Declares the PipelineConnection object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class PipelineConnectionType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "PipelineConnection",
    ).build()
  }
}
