package guru.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.standin.StandInIde;
import com.intellij.ui.popup.PopupFactoryImpl;
import guru.ide.gitlab.dto.Repo;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import javax.swing.JLabel;
import org.gitlab4j.api.Constants;
import org.gitlab4j.api.models.PipelineStatus;
import org.junit.jupiter.api.Test;

/** The pipeline overview: the list, its paging and its filters. */
class PipelinesTest extends StandInTest {

    private PipelineService service() {
        return PipelineService.getInstance(project);
    }

    /**
     * Relies on the change having started loading before it returns. The wait ends as soon as
     * isLoading is false, and the result is the service's current list.
     */
    private List<BasePipeline> loaded(Runnable change) {
        change.run();
        until(() -> !service().isLoading());
        return service().getPipelines();
    }

    @Test
    void listsTheRepositorysPipelinesNewestFirstInPages() {
        var toolWindow = StandInIde.createToolWindow(project);
        chooseRepo("acme/web-shop");
        // An empty change just waits for the load that choosing the repository started.
        List<BasePipeline> first = loaded(() -> { });
        // Waits until the overview tab shows the label of the newest pipeline, #45.
        until(() -> all(toolWindow.getContentManager().getContents()[0].getComponent(), JLabel.class).stream()
                .anyMatch(label -> "#45".equals(label.getText())));
        assertEquals(gitlab.pipelineIds("acme/web-shop").subList(0, 20), first.stream().map(p -> p.id).toList());
        assertEquals(3, service().getPager().getTotalPages());
        List<BasePipeline> last = loaded(() -> service().loadPipelines(3));
        // Three pages of at most 20 with 5 on the last means 45 pipelines: 20 + 20 + 5.
        assertEquals(5, last.size());
        // Every id on the last page is older than the last id on the first page.
        assertTrue(last.stream().allMatch(p -> p.id < first.get(first.size() - 1).id));
        assertNotNull(service().getListed(first.get(0)).triggerer);
    }

    @Test
    void filtersByStatusFromTheStatusCombo() {
        chooseRepo("acme/web-shop");
        loaded(() -> { });
        AnAction failed = Arrays.stream(new ChooseStatusComboAction(project, true)
                        .createPopupActionGroup(new JLabel(), id -> null).getChildActionsOrStubs())
                .filter(a -> a.getTemplatePresentation().getIcon() != null).skip(2).findFirst().orElseThrow();
        List<BasePipeline> pipelines = loaded(() -> perform(failed));
        assertEquals(PipelineStatus.FAILED, service().getStatus());
        assertFalse(pipelines.isEmpty());
        assertTrue(pipelines.stream().allMatch(p -> p.getStatus() == Status.FAILED));
    }

    @Test
    void filtersByScopeAndShowsTheEmptyState() {
        chooseRepo("acme/web-shop");
        List<BasePipeline> running = loaded(() -> service().setScope(Constants.PipelineScope.RUNNING));
        // The RUNNING scope leaves only pipeline 45.
        assertEquals(List.of(45L), running.stream().map(p -> p.id).toList());
        List<BasePipeline> none = loaded(() -> service().setStatus(PipelineStatus.SCHEDULED));
        assertTrue(none.isEmpty());
        // A filter that matches nothing gives an empty list with no error set: the empty state,
        // not a failure.
        assertNull(service().getError());
    }

    /** The combo's popup: search, then the chosen item's action. */
    private void choose(JBPopup popup, String search, String item) {
        var searchable = (PopupFactoryImpl.ActionGroupPopup) popup;
        // The pattern is changed on the event dispatch thread, and the filtered list updates from
        // there.
        onEdt(() -> searchable.getSpeedSearch().updatePattern(search));
        Function<Object, String> text = value -> ((PopupFactoryImpl.ActionItem) value).getText();
        // Waits until the filtered list holds an item with exactly that text, then performs that
        // item's action.
        until(() -> searchable.getListStep().getValues().stream().map(text).anyMatch(item::equals));
        perform(searchable.getListStep().getValues().stream().filter(v -> text.apply(v).equals(item))
                .map(v -> ((PopupFactoryImpl.ActionItem) v).getAction()).findFirst().orElseThrow());
    }

    @Test
    void filtersByRefSearchedAmongBranchesAndTags() {
        Repo repo = chooseRepo("acme/web-shop");
        loaded(() -> { });
        // The callback is Kotlin-typed, so the lambda returns Unit after passing the chosen ref to
        // the service.
        var popup = new RefPopupBuilder(repo, id -> null, project, null, ref -> {
            service().selectRef(ref);
            return kotlin.Unit.INSTANCE;
        }).build();
        List<BasePipeline> develop = loaded(() -> choose(popup, "dev", "develop"));
        assertEquals("develop", service().getSelectedRef());
        assertFalse(develop.isEmpty());
        assertTrue(develop.stream().allMatch(p -> p.ref.equals("develop")));
    }

    @Test
    void filtersByTriggererSearchedAmongMembers() {
        Repo repo = chooseRepo("acme/web-shop");
        loaded(() -> { });
        var popup = new TriggererChooserPopup(repo, id -> null, project, null, name -> {
            service().setTriggerer(name);
            return kotlin.Unit.INSTANCE;
        }).createPopup();
        // The popup shows the full name with the username, while the service stores only the
        // username, bob.
        List<BasePipeline> bobs = loaded(() -> choose(popup, "bo", "Bob Brandt (bob)"));
        assertEquals("bob", service().getTriggerer());
        assertFalse(bobs.isEmpty());
        assertTrue(bobs.stream().allMatch(p -> "bob".equals(service().getListed(p).triggerer.getDisplayName())));
    }

    @Test
    void copiesThePipelinesLink() throws Exception {
        Repo repo = chooseRepo("acme/web-shop");
        // The action copies the project's pipelines URL to the system clipboard.
        perform(CopyLinkAction.forPipelines(true));
        assertEquals(repo.getProjectPipelinesUrl(), clipboard());
    }

    @Test
    void anotherRepositoryListsItsPipelinesWithTheFiltersReset() {
        chooseRepo("acme/web-shop");
        // A status filter is set first, so the switch below can show that it is reset.
        loaded(() -> service().setStatus(PipelineStatus.FAILED));
        Repo other = new Repo(gitlab.url(), "acme/platform/api-gateway");
        // The other repository has to be known to the project service before ChooseRepoAction can
        // pick it.
        GitlabProjectService.getInstance(project).addRepos(List.of(other));
        List<BasePipeline> pipelines = loaded(() -> perform(new ChooseRepoAction(other, false)));
        assertNull(service().getStatus());
        assertEquals(gitlab.pipelineIds("acme/platform/api-gateway"),
                pipelines.stream().map(p -> p.id).sorted(Comparator.reverseOrder()).toList());
    }

    @Test
    void aStoppedServerGivesThePluginsError() {
        chooseRepo("acme/web-shop");
        loaded(() -> { });
        gitlab.stop();
        // After the server stops, reloading page 1 sets the service's error and shows an error
        // notification.
        loaded(() -> service().loadPipelines(1));
        assertNotNull(service().getError());
        assertTrue(printed().contains("NOTIFICATION ERROR"));
    }
}
