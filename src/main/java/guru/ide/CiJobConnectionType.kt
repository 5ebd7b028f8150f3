/*
 * Declares the CiJobConnection object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class CiJobConnectionType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "CiJobConnection",
    ).build()
  }
}
