/*
 * Declares the CiJobArtifactConnection object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class CiJobArtifactConnectionType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "CiJobArtifactConnection",
    ).build()
  }
}
