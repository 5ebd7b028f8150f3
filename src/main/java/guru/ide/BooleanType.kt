/*
 * Declares the GraphQL Boolean scalar and maps it to kotlin.Boolean.
 */
package guru.ide

import com.apollographql.apollo3.api.CustomScalarType

class BooleanType {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        "Boolean",
        "kotlin.Boolean",
    )
  }
}
