/*
 * Declares the GraphQL Float scalar and maps it to kotlin.Float.
 */
package guru.ide

import com.apollographql.apollo3.api.CustomScalarType

class FloatType {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        "Float",
        "kotlin.Float",
    )
  }
}
