/*
 * Builds a popup for picking a pipeline triggerer from a repository's users. The popup opens
 * holding only the "all" entry and a separator, and a load for the empty search starts at once.
 * Each search text starts a background load through PipelineRepository, and its result replaces
 * the popup's whole action group. Choosing an entry passes its username to onSelect, and the first
 * entry passes null.
 */
package guru.ide

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import guru.ide.gitlab.dto.Repo

/**
 * A searchable popup of the repository's members (the ProjectUsers query), loaded as the search
 * changes; onSelect gets the chosen username, or null for anyone.
 */
class TriggererChooserPopup(
    private val repo: Repo,
    private val dataContext: DataContext,
    private val project: Project,
    private val onDispose: Runnable?,
    private val onSelect: (String?) -> Unit,
) {
    fun createPopup(): JBPopup {
        // An empty user list still gives the "all" entry and the separator, so the popup has
        // something to show before the first load returns.
        val popup = SearchablePopup(null, group(listOf()), dataContext, onDispose)
        popup.addSearchListener { load(popup, it) }
        load(popup, "")
        return popup
    }

    private fun load(popup: SearchablePopup, search: String) {
        // The result rebuilds the whole group rather than adding to it, so users from an earlier
        // search never stay next to new ones.
        BackgroundTask.load(project, repo.projectPath, search, { PipelineRepository.getInstance().getUsers(repo, search) }) {
            popup.replaceActions(group(it))
        }
    }

    private fun group(users: List<Username>) = DefaultActionGroup().apply {
        add(choice(TextBundle.getText(AllText().toString()), null))
        addSeparator()
        // For n users the group holds n + 2 children, for example a user named Ann Lee with
        // username ann shows as "Ann Lee (ann)" and selects "ann".
        users.forEach { add(choice("${it.name} (${it.username})", it.username)) }
    }

    private fun choice(text: String, username: String?): AnAction = object : AnAction(text) {
        override fun actionPerformed(e: AnActionEvent) = onSelect(username)
    }
}
