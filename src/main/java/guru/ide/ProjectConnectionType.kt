/*
 * Declares the ProjectConnection object type, which is the type of the projects field in
 * ProjectsSelections.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class ProjectConnectionType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "ProjectConnection",
    ).build()
  }
}
