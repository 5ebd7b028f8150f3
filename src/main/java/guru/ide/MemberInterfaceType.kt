/*
 * Declares the MemberInterface interface type, with no fields or parent interfaces given.
 */
package guru.ide

import com.apollographql.apollo3.api.InterfaceType

class MemberInterfaceType {
  companion object {
    val type: InterfaceType = InterfaceType.Builder(
        name = "MemberInterface",
    ).build()
  }
}
