/*
 * Declares the root Query object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class QueryRootType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "Query",
    ).build()
  }
}
