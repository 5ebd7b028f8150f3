/*
 * Drives the account flows through their dialogs: adding a server, its token and then
 * repositories; refusing a bad server url; replacing a wrong token; and keeping a setting across
 * an application restart. Each test starts an action with performLater, finds the dialog it opens
 * by title, and fills fields by index inside onEdt. It checks the outcome through
 * GitlabProjectService, PipelineService, TokenState and SettingsState.
 */
package guru.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.standin.StandInIde;
import guru.ide.gitlab.dto.Repo;
import java.util.Arrays;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** Adding repositories, the account token and the settings. */
class AccountTest extends StandInTest {

    @Test
    void addsRepositoriesFromTheServerAndOffersThem() {
        performLater(new AddRepoAction());
        JDialog add = dialog("addRepo.title");
        click(button(add, "addRepo.addServer"));
        JDialog url = dialog(null, add);
        // The typed address carries an extra path, yet the server combo later shows gitlab.url()
        // alone, so only the server part of what is typed is kept.
        onEdt(() -> all(url, JTextField.class).get(0).setText(gitlab.url() + "/some/page"));
        click(button(url, "OK"));
        JDialog token = dialog("127.0.0.1");
        onEdt(() -> all(token, JPasswordField.class).get(0).setText(gitlab.token()));
        close(token, "OK");
        assertEquals(gitlab.url(), all(add, JComboBox.class).get(0).getSelectedItem());
        onEdt(() -> all(add, JTextField.class).get(0).setText("a"));
        click(button(add, "addRepo.search"));
        JList<?> found = all(add, JList.class).get(0);
        // The search "a" must find three projects, and picking the first two must add exactly two
        // repositories.
        until(() -> found.getModel().getSize() == 3);
        onEdt(() -> found.setSelectedIndices(new int[] {0, 1}));
        click(button(add, "OK"));
        until(() -> GitlabProjectService.getInstance(project).getRepos().size() == 2);
        Repo chosen = GitlabProjectService.getInstance(project).getRepo();
        assertNotNull(chosen);
        // The repositories offered by the chooser's popup must equal the added repositories' paths
        // in the same order, and must include the one that became current.
        List<String> offered = Arrays.stream(new ChooseRepoComboAction(project, "")
                        .createPopupActionGroup(add.getRootPane(), id -> null).getChildActionsOrStubs())
                .filter(action -> action instanceof ChooseRepoAction)
                .map(action -> action.getTemplatePresentation().getText()).toList();
        assertEquals(GitlabProjectService.getInstance(project).getRepos().stream().map(Repo::getProjectPath).toList(), offered);
        assertTrue(offered.contains(chosen.getProjectPath()));
    }

    @Test
    void refusesAWrongServerUrl() {
        performLater(new AddRepoAction());
        JDialog add = dialog("addRepo.title");
        click(button(add, "addRepo.addServer"));
        JDialog url = dialog(null, add);
        onEdt(() -> all(url, JTextField.class).get(0).setText("ftp://" + gitlab.url().substring(7)));
        click(button(url, "OK"));
        // The refusal opens an error dialog while the url dialog stays open, and after both are
        // dismissed no repository has been added.
        JDialog error = dialog(null, add, url);
        assertTrue(url.isShowing());
        close(error, "OK");
        close(url, "Cancel");
        close(add, "Cancel");
        assertTrue(GitlabProjectService.getInstance(project).getRepos().isEmpty());
    }

    @Test
    void aChangedTokenReloadsTheListWithoutChoosingTheRepositoryAgain() {
        PipelineService service = PipelineService.getInstance(project);
        chooseRepo("acme/web-shop");
        until(() -> !service.isLoading() && !service.getPipelines().isEmpty());
        // The wrong token makes the reload end in an error and an error notification. The second
        // change reloads the pipelines for the same repository without choosing it again and
        // stores the new token for the server.
        performLater(new ChangeAccountAction(server(), false));
        JDialog token = dialog("127.0.0.1");
        onEdt(() -> all(token, JPasswordField.class).get(0).setText("wrong"));
        close(token, "OK");
        until(() -> !service.isLoading() && service.getError() != null);
        assertTrue(printed().contains("NOTIFICATION ERROR"));
        performLater(new ChangeAccountAction(server(), false));
        JDialog again = dialog("127.0.0.1", token);
        onEdt(() -> all(again, JPasswordField.class).get(0).setText(gitlab.token()));
        close(again, "OK");
        until(() -> !service.isLoading() && service.getError() == null);
        assertFalse(service.getPipelines().isEmpty());
        assertEquals(gitlab.token(), TokenState.getInstance().getToken(server()));
    }

    @Test
    void aChangedSettingSurvivesARestart() throws Exception {
        performLater(ShowSettingsAction.getRegisteredAction());
        JDialog settings = dialog("settings.title");
        onEdt(() -> all(settings, JSpinner.class).get(0).setValue(42));
        close(settings, "OK");
        // Disposing and recreating the application means the value 42 must be read back from the
        // persisted settings, not from the settings held in memory.
        StandInIde.dispose();
        StandInIde.createApplication();
        assertEquals(42, SettingsState.getInstance().getReadTimeoutInSec());
    }
}
