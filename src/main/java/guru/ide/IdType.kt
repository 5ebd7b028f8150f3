/*
 * Declares the GraphQL ID scalar and maps it to kotlin.String.
 */
package guru.ide

import com.apollographql.apollo3.api.CustomScalarType

class IdType {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        "ID",
        "kotlin.String",
    )
  }
}
