/*
 * Describes, as Apollo compiled selections, a GraphQL query that reads a project by its full path
 * and the name and username of each member's user, filtered by a search term. The tree is built
 * from the innermost fields outward, each property wrapping the list above it, and only
 * projectSelections is visible to callers.
 */
package guru.ide

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

object ProjectUsersSelections {

    /**
     * Both leaf fields are marked non-null strings, while the enclosing user field uses
     * UserCoreType without a non-null wrapper.
     */
    private val userFieldSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "name",
            type = CompiledNotNullType(ofType = StringType.type)
        )
            .build(),

        CompiledField.Builder(
            name = "username",
            type = CompiledNotNullType(ofType = StringType.type)
        )
            .build(),
    )

    private val userSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "user",
            type = UserCoreType.type
        )
            .selections(
                selections = userFieldSelections,
            )
            .build()
    )

    /**
     * Object initializers run top to bottom, so each property must stay declared after the list it
     * wraps; moving one earlier would leave it reading null.
     */
    private val nodesSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "nodes",
            type = CompiledListType(
                ofType = MemberInterfaceType.type
            )
        )
            .selections(
                selections = userSelections,
            )
            .build()
    )

    private val membersSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "projectMembers",
            type = MemberInterfaceConnectionType.type
        )
            .arguments(listOf(
                CompiledArgument.Builder(
                    name = "search",
                    CompiledVariable("search")
                ).build()
            ))
            .selections(
                selections = nodesSelections
            ).build()
    )

    /**
     * Argument and variable names differ: fullPath is bound to the variable path and search to
     * search, so the operation must define variables with those names.
     */
    val projectSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "project",
            type = ProjectType.type
        ).arguments(listOf(
            CompiledArgument.Builder(
                name = "fullPath",
                CompiledVariable("path")
            ).build()
        ))
            .selections(
                selections = membersSelections
            )
            .build()
    )
}
