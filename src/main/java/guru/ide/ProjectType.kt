/*
 * Declares the Project object type, which is the element type of the nodes list in
 * ProjectsSelections.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class ProjectType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "Project",
    ).build()
  }
}
