/*
 * Lets the user pick a GitLab server URL, search its projects in the background and add the chosen
 * ones as repos of the project. The server list starts with the URLs of the project's existing
 * repos, and adding a server first checks its URL, then asks for its token. OK turns each selected
 * search result into a Repo of the selected URL.
 */
package guru.ide

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextField
import guru.ide.gitlab.dto.GitlabServer
import guru.ide.gitlab.dto.Repo
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.DefaultComboBoxModel
import javax.swing.DefaultListCellRenderer
import javax.swing.DefaultListModel
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer

/**
 * Adds repositories to the project: pick a server (or add one by its URL, with its token), search
 * its projects, choose some.
 */
class AddRepoDialog(private val project: Project) : DialogWrapper(project) {
    /**
     * Seeded once, when the dialog opens; each URL appears once however many repos share it.
     */
    private val servers = DefaultComboBoxModel(
        GitlabProjectService.getInstance(project).repos.map { it.serverUrl }.distinct().toTypedArray()
    )
    private val search = JBTextField()
    private val found = DefaultListModel<BaseProject>()
    private val projects = JList(found)

    /**
     * The properties above are set before this block runs, which matters because init() builds the
     * center panel from them.
     */
    init {
        title = StringDecoder.decode("addRepo.title")
        // A text field fires its action on Enter, so Enter and the search button both start a
        // search.
        search.addActionListener { searchProjects() }
        projects.cellRenderer = ListCellRenderer<BaseProject> { list, value, index, selected, focused ->
            DefaultListCellRenderer().getListCellRendererComponent(list, value.fullPath, index, selected, focused)
        }
        init()
    }

    public override fun createCenterPanel(): JComponent = JPanel(BorderLayout(0, 6)).apply {
        add(JPanel(BorderLayout(6, 0)).apply {
            add(JComboBox(servers), BorderLayout.CENTER)
            add(JButton(StringDecoder.decode("addRepo.addServer")).apply { addActionListener { addServer() } }, BorderLayout.EAST)
        }, BorderLayout.NORTH)
        add(JPanel(BorderLayout(0, 6)).apply {
            add(JPanel(BorderLayout(6, 0)).apply {
                add(search, BorderLayout.CENTER)
                add(JButton(StringDecoder.decode("addRepo.search")).apply { addActionListener { searchProjects() } }, BorderLayout.EAST)
            }, BorderLayout.NORTH)
            add(JBScrollPane().apply { setViewportView(projects) }, BorderLayout.CENTER)
        }, BorderLayout.CENTER)
    }

    override fun getInitialSize(): Dimension = Dimension(560, 420)

    /**
     * A refused URL has already been told by UrlInputDialog; an accepted one is asked for its token.
     */
    private fun addServer() {
        val dialog = UrlInputDialog(project, null, null, null, null, 0)
        dialog.show()
        val url = dialog.validatedUrl ?: return
        // getIndexOf keeps an already listed URL from being added a second time.
        if (servers.getIndexOf(url) < 0) servers.addElement(url)
        servers.selectedItem = url
        val server = GitlabServer.of(url)
        val tokenState = TokenState.getInstance()
        // The token is stored only when the token dialog ends with OK; cancelling keeps whatever
        // token was stored before.
        AccountSelectionDialog(server.name, tokenState.getToken(server), project, { tokenState.setToken(server, it) }, { }).show()
    }

    private fun searchProjects() {
        // With no server selected nothing happens; otherwise the URL becomes the task's title and
        // the trimmed text its message.
        val url = servers.selectedItem as? String ?: return
        val text = search.text.trim()
        BackgroundTask.load(project, url, text, { PipelineRepository.getInstance().getProjects(GitlabServer.of(url), text) }) {
            // Runs on the event dispatch thread after the load and replaces the previous results
            // instead of adding to them.
            found.clear()
            it.forEach(found::addElement)
        }
    }

    override fun doOKAction() {
        val url = servers.selectedItem as? String
        if (url != null) {
            // Every selected project is recorded under the selected server URL by its fullPath.
            GitlabProjectService.getInstance(project).addRepos(projects.selectedValuesList.map { Repo(url, it.fullPath) })
        }
        super.doOKAction()
    }
}
