/*
 * Declares the DetailedStatus object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class DetailedStatusType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "DetailedStatus",
    ).build()
  }
}
