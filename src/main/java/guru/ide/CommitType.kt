package guru.ide

import com.apollographql.apollo3.api.ObjectType

class CommitType {
  companion object {
    val type: ObjectType = ObjectType.Builder(
        name = "Commit",
    ).interfaces(
        listOf(
            TodoableInterface.type,
        )
    ).build()
  }
}
