/*
 * Declares the GraphQL String scalar and maps it to kotlin.String.
 */
package guru.ide

import com.apollographql.apollo3.api.CustomScalarType

class StringType {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        "String",
        "kotlin.String",
    )
  }
}
