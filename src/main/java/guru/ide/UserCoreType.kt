package guru.ide

import com.apollographql.apollo3.api.ObjectType

class UserCoreType {
    companion object {
        /**
         * UserCore is registered as implementing the User interface declared above.
         */
        val type = ObjectType.Builder("UserCore")
                .interfaces(listOf(
                        UserInterface.type
                ))
                .build()
    }
}
