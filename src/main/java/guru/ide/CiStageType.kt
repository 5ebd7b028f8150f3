/*
 * Declares the CiStage object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class CiStageType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "CiStage",
    ).build()
  }
}
