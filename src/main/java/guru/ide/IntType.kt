/*
 * Declares the GraphQL Int scalar and maps it to kotlin.Int.
 */
package guru.ide

import com.apollographql.apollo3.api.CustomScalarType

class IntType {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        "Int",
        "kotlin.Int",
    )
  }
}
