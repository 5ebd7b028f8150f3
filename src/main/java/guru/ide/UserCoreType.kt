package guru.ide

import com.apollographql.apollo3.api.ObjectType

class UserCoreType {
    companion object {
        /**
         * UserCore is registered as implementing the User interface of UserInterface.
         */
        val type = ObjectType.Builder("UserCore")
                .interfaces(listOf(
                        UserInterface.type
                ))
                .build()
    }
}
