package guru.ide

import com.apollographql.apollo3.api.InterfaceType

class TodoableInterface {
    companion object {
        /**
         * Built from the name alone, declaring no fields or super-interfaces.
         */
        val type = InterfaceType.Builder("Todoable")
                .build()
    }
}
