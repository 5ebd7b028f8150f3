/*
 * A combo box for choosing the triggerer stored in PipelineService. It is enabled only while both
 * the outside enabled flag and the active flag are true. Building the button takes its text and
 * description from TextBundle keys. It then subscribes to GitlabProjectService and
 * PipelineService, so the text resets when the repository changes and shows the chosen triggerer,
 * or a fallback label, when the triggerer changes. Opening the combo reads the current repository
 * and, if one is set, shows a TriggererChooserPopup whose choice is written back to
 * PipelineService.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;

import guru.ide.gitlab.dto.Repo;

import java.util.UUID;

import javax.swing.JComponent;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Triggerer filter for project.
 *
 */
public class ChooseTriggererComboAction extends ComboBoxAction implements DumbAware, Enableable {
    @NotNull
    private final Project project;
    /**
     * Set from outside through setEnabled. The combo is usable only while both this flag and
     * active are true.
     */
    private       boolean enabled = true;
    /**
     * Set at construction and through setActive. Like enabled, it only takes effect on the next
     * update.
     */
    private       boolean active;

    public ChooseTriggererComboAction(
        @NotNull final Project project,
        final boolean active
    ) {
        this.project = project;
        this.active = active;
    }

    @Override
    public void update(
        @NotNull final AnActionEvent e
    ) {
        final Presentation presentation = e.getPresentation();
        presentation.setEnabled(this.enabled && this.active);
    }

    @Override
    public final @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @NotNull
    @Override
    protected ComboBoxAction.ComboBoxButton createComboBoxButton(
        @NotNull final Presentation presentation
    ) {
        // The initial text is the fixed title key. The same ButtonTitleText key is applied again
        // on every repository change.
        presentation.setText(TextBundle.getText(new ButtonTitleText(this).toString()));
        presentation.setDescription(TextBundle.getText(new Object() {
            private int scratch = 0;

            @Override
            public final String toString() {
                // Each entry is the low eight bits of a constant after an unsigned right shift.
                // The first twenty entries match those of ButtonTitleText, so the description key
                // starts with the same bytes as the title key.
                byte[] byteArray = new byte[29];
                scratch = 52350263;
                byteArray[0] = (byte) (scratch >>> 19);
                scratch = 1753300181;
                byteArray[1] = (byte) (scratch >>> 24);
                scratch = -1475055672;
                byteArray[2] = (byte) (scratch >>> 8);
                scratch = -643368152;
                byteArray[3] = (byte) (scratch >>> 12);
                scratch = -1906239058;
                byteArray[4] = (byte) (scratch >>> 21);
                scratch = 266040923;
                byteArray[5] = (byte) (scratch >>> 4);
                scratch = 1360673141;
                byteArray[6] = (byte) (scratch >>> 7);
                scratch = -1524249361;
                byteArray[7] = (byte) (scratch >>> 13);
                scratch = 858700380;
                byteArray[8] = (byte) (scratch >>> 7);
                scratch = -1496610075;
                byteArray[9] = (byte) (scratch >>> 1);
                scratch = 1772428214;
                byteArray[10] = (byte) (scratch >>> 18);
                scratch = -217997742;
                byteArray[11] = (byte) (scratch >>> 10);
                scratch = 1930726651;
                byteArray[12] = (byte) (scratch >>> 5);
                scratch = -1035162931;
                byteArray[13] = (byte) (scratch >>> 13);
                scratch = 962703276;
                byteArray[14] = (byte) (scratch >>> 23);
                scratch = -1934314039;
                byteArray[15] = (byte) (scratch >>> 21);
                scratch = 1933880910;
                byteArray[16] = (byte) (scratch >>> 5);
                scratch = 1907581665;
                byteArray[17] = (byte) (scratch >>> 4);
                scratch = 876923087;
                byteArray[18] = (byte) (scratch >>> 9);
                scratch = 1768776960;
                byteArray[19] = (byte) (scratch >>> 8);
                scratch = 1644804570;
                byteArray[20] = (byte) (scratch >>> 7);
                scratch = -1934517809;
                byteArray[21] = (byte) (scratch >>> 15);
                scratch = -1967565728;
                byteArray[22] = (byte) (scratch >>> 15);
                scratch = -1847274829;
                byteArray[23] = (byte) (scratch >>> 9);
                scratch = 1887867515;
                byteArray[24] = (byte) (scratch >>> 24);
                scratch = 489551322;
                byteArray[25] = (byte) (scratch >>> 22);
                scratch = -2092007130;
                byteArray[26] = (byte) (scratch >>> 19);
                scratch = 2007461863;
                byteArray[27] = (byte) (scratch >>> 8);
                scratch = -1596136688;
                byteArray[28] = (byte) (scratch >>> 17);
                String string = new String(byteArray);
                return string;
            }
        }.toString()));
        // A fresh random UUID is passed on every call, so no two registrations made here share an
        // id.
        final GitlabProjectService gitlabProjectService = GitlabProjectService.getInstance(this.project);
        gitlabProjectService.registerObserver(
            GitlabProjectService.EventType.REPO_CHANGED,
            UUID.randomUUID(),
            service -> presentation.setText(
                TextBundle.getText(new ButtonTitleText(this).toString())
            )
        );

        final PipelineService pipelineService = PipelineService.getInstance(this.project);
        pipelineService.registerObserver(PipelineService.EventType.TRIGGERER_CHANGED, UUID.randomUUID(), service -> {
            // A null triggerer falls back to the FallbackLabelText key, so the format always gets
            // a non-null argument.
            final String triggerer = service.getTriggerer();
            // SelectedTitleFormat supplies the format key and the triggerer is its single
            // argument. Passing false to setText stops the name from being parsed for a mnemonic,
            // so characters such as underscores show as typed.
            presentation.setText(
                TextBundle.getFormattedText(
                    new SelectedTitleFormat(this).toString(),
                    triggerer != null ? triggerer : TextBundle.getText(new FallbackLabelText(this).toString())
                ),
                false
            );
        });

        return new ComboBoxButton(presentation) {
            @NotNull
            @Override
            protected final JBPopup createPopup(
                @Nullable final Runnable onDispose
            ) {
                // The repository is read each time the popup opens rather than cached, so the
                // popup follows the latest repository state.
                final Repo repo =
                    GitlabProjectService.getInstance(ChooseTriggererComboAction.this.project).getRepo();
                // Without a repository the button still has to return a popup. It gets an empty
                // action list that keeps speed search and still receives onDispose.
                if (repo == null) {
                    return JBPopupFactory.getInstance()
                        .createActionGroupPopup(
                            null,
                            new DefaultActionGroup(),
                            this.getDataContext(),
                            JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
                            true,
                            onDispose,
                            -1
                        );
                }
                return new TriggererChooserPopup(
                    repo,
                    this.getDataContext(),
                    ChooseTriggererComboAction.this.project,
                    onDispose,
                    name -> {
                        // The chosen name is stored in PipelineService. The Kotlin callback must
                        // return Unit, hence Unit.INSTANCE.
                        PipelineService.getInstance(ChooseTriggererComboAction.this.project).setTriggerer(name);
                        return Unit.INSTANCE;
                    }
                ).createPopup();
            }
        };
    }

    /**
     * The items come from the popup built in the button's createPopup, so this group stays empty.
     */
    @NotNull
    @Override
    protected DefaultActionGroup createPopupActionGroup(
        @NotNull final JComponent button,
        @NotNull final DataContext context
    ) {
        return new DefaultActionGroup();
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Unlike setEnabled, this is not part of Enableable. The combo is usable only when both flags
     * are true.
     */
    public final void setActive(final boolean active) {
        this.active = active;
    }

}
