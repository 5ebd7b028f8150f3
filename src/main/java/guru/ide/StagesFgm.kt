/*
 * Holds a parsed GraphQL fragment: an optional list of optional stage nodes, each with an optional
 * status label and jobs.
 */
package guru.ide

import com.apollographql.apollo3.api.Fragment

data class StagesFgm(
  val nodes: List<Node?>?,
) : Fragment.Data {
  data class Node(
    val id: String,
    val name: String?,
    val status: String?,
    val detailedStatus: DetailedStatus?,
    val jobs: Jobs?,
  )

  data class DetailedStatus(
    val label: String?,
  )

  data class Jobs(
    val __typename: String,
    val jobsFgm: JobsData,
  )
}
