/*
 * Checks the CI file type and the validate action. validate() runs ValidateCicdFileAction with a
 * data context that answers only the project and PSI file keys. It then reads the text of the
 * first text component in the tool window tab the action adds. Results are matched against message
 * keys such as lint.valid rather than translated text.
 */
package guru.ide;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.psi.PsiFile;
import com.intellij.standin.Actions;
import com.intellij.standin.StandInIde;
import java.util.List;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;

/** The CI file: its type and its validation. */
class CiFileTest extends StandInTest {

    private static PsiFile file(String name, String text) {
        // The file answers only getName and getText: the name decides whether it counts as a CI
        // file, and the text is what gets validated.
        return new PsiFile() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getText() {
                return text;
            }
        };
    }

    /** Validates the file from the editor and gives the text of the result tab. */
    private String validate(PsiFile file) {
        ToolWindow toolWindow = StandInIde.createToolWindow(project);
        // Counting the tabs first lets the result be found at index tabs, the first one past the
        // old ones; with one tab already open, the result is contents[1].
        int tabs = toolWindow.getContentManager().getContents().length;
        onEdt(() -> Actions.perform(new ValidateCicdFileAction(), AnActionEvent.createFromDataContext("test", null,
                id -> id.equals(CommonDataKeys.PROJECT.getName()) ? project : id.equals(CommonDataKeys.PSI_FILE.getName()) ? file : null)));
        until(() -> toolWindow.getContentManager().getContents().length > tabs);
        var tab = toolWindow.getContentManager().getContents()[tabs].getComponent();
        return all(tab, JTextComponent.class).get(0).getText();
    }

    @Test
    void aValidFileIsReportedValid() {
        chooseRepo("acme/web-shop");
        String result = validate(file(".gitlab-ci.yml", "stages: [build]\nbuild:\n  stage: build\n  script: make\n"));
        assertTrue(result.contains("lint.valid"), result);
    }

    @Test
    void aBrokenFileShowsItsErrors() {
        chooseRepo("acme/web-shop");
        // This file gives the job an undefined stage "test" and leaves a bracket unclosed, so the
        // result must hold lint.invalid and at least one further line for the errors.
        String result = validate(file(".gitlab-ci.yml", "stages: [build]\nbuild:\n  stage: test\n  script: [make\n"));
        assertTrue(result.contains("lint.invalid") && result.lines().count() > 1, result);
    }

    @Test
    void withoutARepositoryTheErrorOffersToAddOne() {
        // A token is set but no repository is chosen, so the action must end in an error
        // notification instead of a result tab.
        TokenState.getInstance().setToken(server(), gitlab.token());
        StandInIde.createToolWindow(project);
        onEdt(() -> Actions.perform(new ValidateCicdFileAction(), AnActionEvent.createFromDataContext("test", null,
                id -> id.equals(CommonDataKeys.PROJECT.getName()) ? project
                        : id.equals(CommonDataKeys.PSI_FILE.getName()) ? file(".gitlab-ci.yml", "a: b") : null)));
        until(() -> printed().contains("NOTIFICATION ERROR"));
    }

    @Test
    void ciFilesAreRecognisedByNameAndBySettingsPattern() {
        assertTrue(GitLabCicdFileType.isCicdFile(file(".gitlab-ci.yml", "")));
        assertFalse(GitLabCicdFileType.isCicdFile(file("docker-compose.yml", "")));
        assertFalse(GitLabCicdFileType.isCicdFile(file("pipelines.yml", "")));
        // Before this pattern only .gitlab-ci.yml counts. Afterwards "pipe.*\\.yml" also matches
        // pipelines.yml, while docker-compose.yml still would not match.
        SettingsState.getInstance().setFileNameRegexes(List.of("pipe.*\\.yml"));
        assertTrue(GitLabCicdFileType.isCicdFile(file("pipelines.yml", "")));
    }
}
