/*
 * Declares the GraphQL interface type User, which UserCore lists among its interfaces.
 */
package guru.ide

import com.apollographql.apollo3.api.InterfaceType

class UserInterface {
    companion object {
        val type = InterfaceType.Builder("User")
            .build()
    }
}
