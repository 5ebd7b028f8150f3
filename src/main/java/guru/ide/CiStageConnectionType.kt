/*
 * Declares the CiStageConnection object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class CiStageConnectionType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "CiStageConnection",
    ).build()
  }
}
