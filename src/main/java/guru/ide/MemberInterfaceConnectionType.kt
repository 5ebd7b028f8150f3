/*
 * Declares the MemberInterfaceConnection object type, with no fields or interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.ObjectType

class MemberInterfaceConnectionType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "MemberInterfaceConnection",
    ).build()
  }
}
