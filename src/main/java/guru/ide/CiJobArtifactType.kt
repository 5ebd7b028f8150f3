/*
 * Declares the CiJobArtifact object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class CiJobArtifactType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "CiJobArtifact",
    ).build()
  }
}
