/*
 * Declares the Group object type, which ProjectsSelections uses for a project's group field.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class GroupType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "Group",
    ).build()
  }
}
