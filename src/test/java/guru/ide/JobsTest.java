package guru.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.wm.ToolWindow;
import guru.ide.gitlab.dto.Repo;
import java.awt.Color;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;
import org.junit.jupiter.api.Test;

/** The jobs of a pipeline: run, retry, cancel, refresh, log, artifacts. */
class JobsTest extends StandInTest {

    private static Job job(ExtendedPipeline pipeline, long id) {
        // orElseThrow fails the test when the pipeline has no job with this id.
        return pipeline.getJobs().stream().filter(j -> j.jobId == id).findFirst().orElseThrow();
    }

    @Test
    void runningAManualJobPlaysItUnlessItMayNotRun() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 44);
        perform(new RunJobAction(220, pipeline, false));
        perform(new RunJobAction(221, pipeline, true));
        until(() -> gitlab.jobStatus(221).equals("pending"));
        // With the last argument false, job 220 stays manual; with true, job 221 moves to pending.
        assertEquals("manual", gitlab.jobStatus(220));
    }

    @Test
    void runningAllManualJobsOfAStagePlaysThemAll() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 44);
        // Picks the first stage whose jobs are all manual, so every job in it is one the action
        // should play.
        Stage stage = pipeline.stages.stream().filter(s -> s.jobs.stream().allMatch(j -> j.status == Status.MANUAL))
                .findFirst().orElseThrow();
        perform(new RunAllManualJobsAction(stage.jobs, pipeline));
        until(() -> stage.jobs.stream().allMatch(j -> gitlab.jobStatus(j.jobId).equals("pending")));
    }

    @Test
    void runningAllManualJobsOfAStageFromItsTabPlaysTheJobsItHasNow() throws Exception {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 44);
        gitlab.setJobStatus(220, "success");
        // Marks 220 as done and then retries it through the REST API, outside the plug-in. The
        // server therefore holds a job that the pipeline object fetched above does not list.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(gitlab.url() + "/api/v4/projects/101/jobs/220/retry"))
                .header("PRIVATE-TOKEN", gitlab.token()).POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
        long rerun = gitlab.jobId(44, "deploy-staging");
        // Makes that new job manual, so the only manual job to play is one the tab must learn of
        // by reloading.
        gitlab.setJobStatus(rerun, "manual");
        var tab = tab(openDetails(pipeline), pipeline.helpId);
        // The tab's toolbar acts on the pipeline held by the service, so the test waits until the
        // service has it.
        until(() -> PipelineService.getInstance(project).getPipeline(pipeline.getRefId()) != null);
        until(() -> toolbarButton(tab, RunAllManualJobsAction.class).isEnabled());
        click(toolbarButton(tab, RunAllManualJobsAction.class));
        // The job reaching pending shows the button used the reloaded jobs and not the stale ones
        // in pipeline.
        until(() -> gitlab.jobStatus(rerun).equals("pending"));
    }

    @Test
    void runningAJobWithVariablesHandsThemOnAndRefusesARepeatedKey() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 44);
        // performLater, because the action opens a modal dialog; invokeAndWait would block until
        // it closed.
        performLater(new RunJobWithVarsAction(220, pipeline, true));
        JDialog dialog = dialog(null);
        click(button(dialog, "variables.add"));
        click(button(dialog, "variables.add"));
        // Two clicks give four fields, read as two key/value rows: fields 0 and 1, then 2 and 3.
        until(() -> all(dialog, JTextField.class).size() == 4);
        onEdt(() -> {
            List<JTextField> fields = all(dialog, JTextField.class);
            fields.get(0).setText("A");
            fields.get(1).setText("1");
            // The second row repeats key A and leaves its value empty.
            fields.get(2).setText("A");
        });
        click(dialog.getRootPane().getDefaultButton());
        // Submitting with a repeated key opens a second dialog. Passing the first dialog as known
        // finds the new one, which is closed with OK.
        close(dialog(null, dialog), "OK");
        onEdt(() -> all(dialog, JTextField.class).get(2).setText("B"));
        // Renames the second key to B and submits again with the default button, found by its
        // text.
        close(dialog, dialog.getRootPane().getDefaultButton().getText());
        until(() -> gitlab.jobStatus(220).equals("pending"));
        // The empty value arrives as an empty string: A maps to 1 and B to "".
        assertEquals(Map.of("A", "1", "B", ""), gitlab.jobVariables(220));
    }

    @Test
    void retryingAJobMakesANewOne() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 42);
        perform(new RetryJobAction(208, pipeline, true));
        // Retrying makes the server give the name unit-tests a new id, so the test waits until the
        // name no longer maps to 208.
        until(() -> !gitlab.jobId(42, "unit-tests").equals(208L));
        assertEquals("failed", gitlab.jobStatus(208));
        // The old job keeps its failed status while the new run under the same name does not have
        // it.
        assertNotEquals("failed", gitlab.jobStatus(gitlab.jobId(42, "unit-tests")));
    }

    @Test
    void cancellingAJobCancelsIt() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 45);
        perform(new CancelJobAction(223, pipeline, true));
        until(() -> gitlab.jobStatus(223).equals("canceled"));
    }

    @Test
    void refreshingAJobLoadsItsLog() {
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 42);
        Job job = job(pipeline, 208);
        perform(new RefreshJobAction(pipeline, job));
        // getNextLog from offset 0 returns the whole cached log, which must equal the server's
        // log.
        until(() -> gitlab.jobLog(208).equals(JobState.getInstance(project).getNextLog(job.helpId, 0)));
    }

    /** The text pane of the job's tab, opened from its row in the pipeline's tab. */
    private JTextPane openLog(ExtendedPipeline pipeline, long jobId) {
        ToolWindow toolWindow = openDetails(pipeline);
        Job job = job(pipeline, jobId);
        // Clicking the job's row opens the job's own tab, which the next line finds by the job's
        // help id.
        clickRow(tab(toolWindow, pipeline.helpId), job.name);
        return all(tab(toolWindow, job.helpId), JTextPane.class).get(0);
    }

    @Test
    void aFailedJobsLogShowsWithItsColours() {
        JTextPane log = openLog(pipeline(chooseRepo("acme/web-shop"), 42), 208);
        // Waits for the first log line that has no escape character, since lines containing
        // escapes are shown without them.
        until(() -> log.getText().contains(gitlab.jobLog(208).lines().filter(l -> !l.contains("\u001b")).findFirst().orElseThrow()));
        var doc = log.getStyledDocument();
        boolean coloured = false;
        for (int i = 0; i < doc.getLength(); i++) {
            Color color = StyleConstants.getForeground(doc.getCharacterElement(i).getAttributes());
            // Any character whose foreground is not black shows that an ANSI colour code was
            // turned into a style.
            coloured |= !Color.BLACK.equals(color);
        }
        assertTrue(coloured);
        // The escape characters themselves must not reach the shown text.
        assertTrue(!log.getText().contains("\u001b"));
    }

    @Test
    void aRunningJobsLogGrowsAsTheServersDoes() {
        SettingsState.getInstance().setPollIntervalInSec(1);
        JTextPane log = openLog(pipeline(chooseRepo("acme/web-shop"), 45), 223);
        until(() -> !log.getText().isEmpty());
        // Appends to the running job's log on the server; the tab's polling has to pick up the new
        // line.
        gitlab.appendLog(223, "one more line\n");
        until(() -> log.getText().contains("one more line"));
    }

    @Test
    void aRetriedJobsTabFollowsTheNewRun() {
        SettingsState.getInstance().setPollIntervalInSec(1);
        ExtendedPipeline pipeline = pipeline(chooseRepo("acme/web-shop"), 42);
        JTextPane log = openLog(pipeline, 208);
        until(() -> !log.getText().isEmpty());
        perform(new RetryJobAction(208, pipeline, true));
        until(() -> !gitlab.jobId(42, "unit-tests").equals(208L));
        long rerun = gitlab.jobId(42, "unit-tests");
        gitlab.setJobStatus(rerun, "running");
        gitlab.appendLog(rerun, "the new run\n");
        // Equality, not contains, shows the old run's log was replaced by the new run's log rather
        // than added to.
        until(() -> log.getText().equals("the new run\n"));
        gitlab.appendLog(rerun, "and its end\n");
        gitlab.setJobStatus(rerun, "success");
        // The chunk appended just before the job finished still appears, so the last poll happens
        // after the status changes to success.
        until(() -> log.getText().equals("the new run\nand its end\n"));
    }

    @Test
    void aJobsArtifactsAreOfferedAtTheServersDownloadUrl() throws Exception {
        Repo repo = chooseRepo("acme/web-shop");
        Job job = job(pipeline(repo, 41), 201);
        // Guards the loop below, which would otherwise pass without checking anything.
        assertTrue(job.artifacts.size() > 0);
        for (JobArtifact artifact : job.artifacts) {
            perform(new DownloadJobArtifactsAction(artifact.artifactName, artifact.url));
            assertTrue(printed().contains("BROWSE " + artifact.url));
            var response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(artifact.url)).build(),
                    HttpResponse.BodyHandlers.ofByteArray());
            assertEquals(200, response.statusCode());
            assertTrue(response.body().length > 0);
        }
    }
}
