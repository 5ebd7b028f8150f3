/*
 * Declares the CiJob object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class CiJobType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "CiJob",
    ).build()
  }
}
