/*
 * Declares the GraphQL custom scalar Time with Kotlin type Any.
 */
package guru.ide

import com.apollographql.apollo3.api.CustomScalarType

class TimeScalar {
    companion object {
        val timeScalar = CustomScalarType("Time", "kotlin.Any")
    }
}
