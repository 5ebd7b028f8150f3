/*
 * Exercises a pipeline's details tab and the pipeline actions against the gitlab fixture.
 * Pipelines there are addressed by number, with 46 and 47 used as a parent and its child. Tabs are
 * looked up by the pipeline's helpId. Effects on the server side are checked through gitlab's
 * query methods such as pipelineStatus, jobIds and pipelineVariables rather than through the UI.
 */
package guru.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.standin.StandInIde;
import guru.ide.gitlab.dto.Repo;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** A pipeline's details tab and the pipeline actions. */
class DetailsTest extends StandInTest {

    @Test
    void theTabShowsTheStagesAndJobs() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 42);
        var tab = tab(openDetails(pipeline), pipeline.helpId);
        for (Stage stage : pipeline.stages) {
            for (Job job : stage.jobs) {
                // Every job's name must appear as a label in the tab; the check below requires
                // more than one stage, so the loop covers several.
                until(() -> all(tab, JLabel.class).stream().anyMatch(l -> job.name.equals(l.getText())));
            }
        }
        assertTrue(pipeline.stages.size() > 1);
    }

    @Test
    void viewingAPipelineOpensItsTabOnce() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 41);
        ToolWindow toolWindow = StandInIde.createToolWindow(project);
        // A second view and a refresh must reuse the tab found by helpId, leaving the window with
        // two contents in all.
        perform(new ViewPipelineAction(pipeline));
        tab(toolWindow, pipeline.helpId);
        perform(new ViewPipelineAction(pipeline));
        perform(new RefreshPipelineAction(pipeline));
        // The tabs are counted only once the refresh has put the pipeline into PipelineService.
        until(() -> PipelineService.getInstance(project).getPipeline(pipeline.getRefId()) != null);
        assertEquals(2, toolWindow.getContentManager().getContents().length);
    }

    @Test
    void aLoadedPipelinesTabEnablesItsActionsAgain() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 42);
        var tab = tab(openDetails(pipeline), pipeline.helpId);
        until(() -> PipelineService.getInstance(project).getPipeline(pipeline.getRefId()) != null);
        // The Refresh button is checked only after the service holds the pipeline, and it must
        // become enabled again once loading ends.
        until(() -> toolbarButton(tab, RefreshPipelineAction.class).isEnabled());
    }

    @Test
    void retryingAPipelineRetriesItsFailedJobs() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 42);
        // Retrying must keep the job count the same while the id of unit-tests changes, so retried
        // jobs replace the old ones instead of being added to them.
        int jobs = gitlab.jobIds(42).size();
        perform(new RetryPipelineAction(pipeline, true));
        until(() -> !gitlab.pipelineStatus(42).equals("failed"));
        assertEquals(jobs, gitlab.jobIds(42).size());
        assertNotEquals(pipeline.getJobs().get(0).jobId, gitlab.jobId(42, "unit-tests"));
    }

    @Test
    void cancellingAPipelineCancelsItsRunningJobs() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 45);
        perform(new CancelPipelineAction(pipeline, true));
        until(() -> gitlab.pipelineStatus(45).equals("canceled"));
        // Cancelling pipeline 45 must also leave its job 223 canceled.
        assertEquals("canceled", gitlab.jobStatus(223));
    }

    /** Opens the run dialog and gives it once its refs are loaded. */
    private JDialog runDialog() {
        chooseRepo("acme/web-shop");
        performLater(new RunPipelineAction(true));
        // dialog(null) is passed no title, and the dialog counts as ready once any combo box is
        // present.
        JDialog dialog = dialog(null);
        until(() -> !all(dialog, JComboBox.class).isEmpty());
        return dialog;
    }

    @Test
    void runningAPipelineCreatesOneFromTheCiFile() {
        int before = gitlab.pipelineCount("acme/web-shop");
        JDialog dialog = runDialog();
        click(button(dialog, "variables.add"));
        // Four text fields make two key and value rows. The second row keeps a blank key, so
        // variables() drops it and only DEPLOY=yes is sent.
        until(() -> all(dialog, JTextField.class).size() == 4);
        onEdt(() -> {
            all(dialog, JTextField.class).get(0).setText("DEPLOY");
            all(dialog, JTextField.class).get(1).setText("yes");
        });
        // Closing with the default button's text submits the run.
        close(dialog, dialog.getRootPane().getDefaultButton().getText());
        until(() -> gitlab.pipelineCount("acme/web-shop") == before + 1);
        // The first id in the list is taken as the created pipeline; it must carry exactly the
        // entered variable and have jobs.
        long created = gitlab.pipelineIds("acme/web-shop").get(0);
        assertEquals(Map.of("DEPLOY", "yes"), gitlab.pipelineVariables(created));
        assertTrue(gitlab.jobIds(created).size() > 0);
        until(() -> printed().contains("NOTIFICATION INFORMATION"));
    }

    @Test
    void aRunWithoutRefOrWithARepeatedKeyIsRefused() {
        int before = gitlab.pipelineCount("acme/web-shop");
        JDialog dialog = runDialog();
        // Index 0 gives a run without ref, which the default button refuses with a message dialog;
        // index 1 then picks a ref so that only the keys remain wrong.
        onEdt(() -> all(dialog, JComboBox.class).get(0).setSelectedIndex(0));
        click(dialog.getRootPane().getDefaultButton());
        close(dialog(null, dialog), "OK");
        onEdt(() -> all(dialog, JComboBox.class).get(0).setSelectedIndex(1));
        click(button(dialog, "variables.add"));
        until(() -> all(dialog, JTextField.class).size() == 4);
        onEdt(() -> {
            all(dialog, JTextField.class).get(0).setText("KEY");
            // Indexes 0 and 2 are the two rows' keys. The same KEY twice is what duplicateKeys
            // reports, so the run is refused again, the dialog stays open and no pipeline is
            // created.
            all(dialog, JTextField.class).get(2).setText("KEY");
        });
        click(dialog.getRootPane().getDefaultButton());
        close(dialog(null, dialog), "OK");
        assertTrue(dialog.isShowing());
        close(dialog, "Cancel");
        assertEquals(before, gitlab.pipelineCount("acme/web-shop"));
    }

    @Test
    void copiesValuesAndLinksAndOpensThePipelineInTheBrowser() throws Exception {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 41);
        // Each copy is checked by reading the clipboard back, and opening in the browser is
        // checked in the printed output as "BROWSE " followed by the url.
        perform(new CopyTextAction("sha", "sha", pipeline.getSha()));
        assertEquals(pipeline.getSha(), clipboard());
        perform(CopyLinkAction.forUrl(pipeline.url));
        assertEquals(pipeline.url, clipboard());
        perform(OpenInBrowserAction.ofUrl(pipeline.url));
        assertTrue(printed().contains("BROWSE " + pipeline.url));
    }

    @Test
    void aBridgeJobOpensItsChildPipeline() {
        Repo repo = chooseRepo("acme/platform/api-gateway");
        ExtendedPipeline parent = pipeline(repo, 46);
        ToolWindow toolWindow = openDetails(parent);
        // Clicking the bridge job row "docs" of pipeline 46 must open the tab of its child
        // pipeline 47 in the same tool window.
        clickRow(tab(toolWindow, parent.helpId), "docs");
        ExtendedPipeline child = pipeline(repo, 47);
        tab(toolWindow, child.helpId);
    }
}
