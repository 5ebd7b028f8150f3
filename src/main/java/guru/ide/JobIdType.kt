/*
 * Declares the JobID scalar and maps it to kotlin.Any, so it has no specific Kotlin type.
 */
package guru.ide

import com.apollographql.apollo3.api.CustomScalarType

class JobIdType {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        "JobID",
        "kotlin.Any",
    )
  }
}
