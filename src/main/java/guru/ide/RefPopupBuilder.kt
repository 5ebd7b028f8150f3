/*
 * A popup is first built with an empty action group and then filled by a background load. Each
 * search text the popup reports starts another load, whose branch and tag lists replace the
 * popup's actions.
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
 * A searchable popup of the repository's branches and tags, loaded from the server as the search
 * changes; onSelect gets the chosen ref, or null for all of them.
 */
class RefPopupBuilder(
    private val repo: Repo,
    private val dataContext: DataContext,
    private val project: Project,
    private val onDispose: Runnable?,
    private val onSelect: (String?) -> Unit,
) {
    fun build(): JBPopup {
        // Until the first load returns, only the all-refs entry and two separators are shown.
        val popup = SearchablePopup(null, group(listOf(), listOf()), dataContext, onDispose)
        popup.addSearchListener { load(popup, it) }
        load(popup, null)
        return popup
    }

    private fun load(popup: SearchablePopup, search: String?) {
        val refs = ApiProvider.refRepository()
        // Branches and tags are fetched together in one task and passed on as a pair. The raw
        // search, possibly null, goes to the repository, while the task gets it as an empty
        // string.
        BackgroundTask.load(project, repo.projectPath, search.orEmpty(), { refs.listBranches(repo, search) to refs.listTags(repo, search) }) {
            popup.replaceActions(group(it.first, it.second))
        }
    }

    /**
     * The order is fixed: all-refs entry, separator, branches, separator, tags. Both separators
     * are added even when a list is empty.
     */
    private fun group(branches: List<String>, tags: List<String>) = DefaultActionGroup().apply {
        add(choice(TextBundle.getText(AllText().toString()), null))
        addSeparator()
        branches.forEach { add(choice(it, it)) }
        addSeparator()
        tags.forEach { add(choice(it, it)) }
    }

    private fun choice(text: String, ref: String?): AnAction = object : AnAction(text) {
        override fun actionPerformed(e: AnActionEvent) = onSelect(ref)
    }
}
