/*
 * Lets the user pick a pipeline status for one IDE project from a toolbar combo box. The button's
 * label and tooltip start as byte-built strings run through StringDecoder.decode. Two observers
 * then rewrite the label: one when GitlabProjectService reports PROJECT_CHANGED, and one when
 * PipelineService reports STATUS_CHANGED. Each call to createPopupActionGroup builds new
 * ChooseStatusAction entries, and each entry's actionPerformed hands its status, null included, to
 * PipelineService. toText supplies the same wording to the menu entries and to the label after a
 * status change. setEnabled and setVisibleFlag only store the two flags that update combines on
 * the next presentation refresh.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import guru.ide.gitlab.api.mapper.PipelineMapper;

import java.util.Arrays;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.gitlab4j.api.models.PipelineStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DumbAware lets the platform keep this action usable while indexes are being built. Mutable state
 * here is limited to the enabled and visible pair, plus whatever the observers registered in
 * createComboBoxButton later write into the presentation they captured.
 */
public class ChooseStatusComboAction extends ComboBoxAction implements DumbAware, Enableable {
    /**
     * The project's services are looked up by getInstance(project) each time they are needed, by
     * the observers, the popup entries and actionPerformed alike. This class never caches a
     * service instance.
     */
    @NotNull
    private final Project project;
    /**
     * Starts true, so right after construction the combo's enabled state depends only on the
     * visible argument passed to the constructor.
     */
    private boolean enabled = true;
    /**
     * Despite the name, this flag only feeds setEnabled in update and never hides the button. For
     * example, new ChooseStatusComboAction(project, false) shows a disabled combo until
     * setVisibleFlag(true) is called and the platform runs update again.
     */
    private boolean visible;

    /**
     * Only stores the two values. Observers are not registered here but in createComboBoxButton,
     * which the platform calls when it builds the button.
     */
    public ChooseStatusComboAction(@NotNull Project project, boolean visible){
        this.project = project;
        this.visible = visible;
    }

    /**
     * The platform calls this to refresh the presentation, and the result is the AND of both
     * flags. With enabled=true and visible=false the button is disabled, and both must be true
     * before the popup can be opened. Presentation visibility is not touched, so the combo stays
     * on screen in every case.
     */
    @Override
    public void update(@NotNull AnActionEvent e){
        e.getPresentation().setEnabled(enabled && visible);
    }

    /**
     * BGT runs update on a background thread instead of the UI thread. update reads two boolean
     * fields and writes only the presentation, touching no Swing component.
     */
    @Override
    public final @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    /**
     * Order matters here: the text and description are set on the presentation before super builds
     * the button, so the first paint already shows them. The observers capture this same
     * presentation object rather than the button, so their later setText calls reach the button
     * through it.
     */
    @Override
    protected @NotNull ComboBoxButton createComboBoxButton(@NotNull final Presentation presentation){
        // StringDecoder.decode receives what the anonymous object's toString returns: 28 raw bytes
        // whose first 17 come from the same constants and shifts as the description's first 17.
        presentation.setText(StringDecoder.decode(new Object() {
            // Holds each constant only until its byte has been taken. toString assigns a value
            // before every read, so the initial 0 never reaches the output and repeated calls
            // yield the same bytes.
            private int state = 0;

            @Override
            public final String toString() {
                // These 28 constants match StatusTitleText byte for byte. The text set here is
                // therefore the same one the PROJECT_CHANGED observer restores, so change both
                // together.
                byte[] data = new byte[28];
                // Each byte is the low eight bits of a constant after an unsigned right shift. The
                // cast to byte drops everything above bit 7, so changing only a shift amount
                // changes which bits of the constant end up in the byte.
                state = 1777232665;
                data[0] = (byte) (state >>> 3);
                state = -290625405;
                data[1] = (byte) (state >>> 8);
                state = -2030828274;
                data[2] = (byte) (state >>> 20);
                state = -440952120;
                data[3] = (byte) (state >>> 15);
                state = -910567502;
                data[4] = (byte) (state >>> 15);
                state = 1529576945;
                data[5] = (byte) (state >>> 19);
                state = 358847433;
                data[6] = (byte) (state >>> 11);
                state = -1136833635;
                data[7] = (byte) (state >>> 6);
                state = -1720811928;
                data[8] = (byte) (state >>> 13);
                state = 548777427;
                data[9] = (byte) (state >>> 2);
                state = -1878686178;
                data[10] = (byte) (state >>> 4);
                state = 616294213;
                data[11] = (byte) (state >>> 4);
                state = -1648698070;
                data[12] = (byte) (state >>> 15);
                state = 440856807;
                data[13] = (byte) (state >>> 1);
                state = -878574126;
                data[14] = (byte) (state >>> 22);
                state = -887976820;
                data[15] = (byte) (state >>> 5);
                state = 1167400551;
                data[16] = (byte) (state >>> 18);
                state = 291542632;
                data[17] = (byte) (state >>> 4);
                state = -573022072;
                data[18] = (byte) (state >>> 14);
                state = 245313191;
                data[19] = (byte) (state >>> 5);
                state = -724018239;
                data[20] = (byte) (state >>> 17);
                state = 243500831;
                data[21] = (byte) (state >>> 21);
                state = 1825777096;
                data[22] = (byte) (state >>> 5);
                state = -807005340;
                data[23] = (byte) (state >>> 3);
                state = 1533642517;
                data[24] = (byte) (state >>> 10);
                state = -165196807;
                data[25] = (byte) (state >>> 20);
                state = -1605055614;
                data[26] = (byte) (state >>> 9);
                state = -155015542;
                data[27] = (byte) (state >>> 20);
                // new String(byte[]) decodes the array with the platform default charset.
                // StringDecoder.decode then works on that string, not on the raw bytes.
                return new String(data);
            }
        }.toString()));
        // The tooltip is built the same way from 26 bytes and is set only here. Neither observer
        // below rewrites it, so from this class's side it keeps its first value.
        presentation.setDescription(StringDecoder.decode(new Object() {
            private int state = 0;

            @Override
            public final String toString() {
                // Indices 0 to 16 use exactly the title's constants and shifts, so the raw bytes
                // match the title's up to that point. From index 17 the constants differ.
                byte[] data = new byte[26];
                state = 1777232665;
                data[0] = (byte) (state >>> 3);
                state = -290625405;
                data[1] = (byte) (state >>> 8);
                state = -2030828274;
                data[2] = (byte) (state >>> 20);
                state = -440952120;
                data[3] = (byte) (state >>> 15);
                state = -910567502;
                data[4] = (byte) (state >>> 15);
                state = 1529576945;
                data[5] = (byte) (state >>> 19);
                state = 358847433;
                data[6] = (byte) (state >>> 11);
                state = -1136833635;
                data[7] = (byte) (state >>> 6);
                state = -1720811928;
                data[8] = (byte) (state >>> 13);
                state = 548777427;
                data[9] = (byte) (state >>> 2);
                state = -1878686178;
                data[10] = (byte) (state >>> 4);
                state = 616294213;
                data[11] = (byte) (state >>> 4);
                state = -1648698070;
                data[12] = (byte) (state >>> 15);
                state = 440856807;
                data[13] = (byte) (state >>> 1);
                state = -878574126;
                data[14] = (byte) (state >>> 22);
                state = -887976820;
                data[15] = (byte) (state >>> 5);
                state = 1167400551;
                data[16] = (byte) (state >>> 18);
                // From here on, this block's constants part from the title block's. Editing
                // indices 0 to 16 in only one of the two would break the shared raw start.
                state = 291542840;
                data[17] = (byte) (state >>> 4);
                state = -572989304;
                data[18] = (byte) (state >>> 14);
                state = 245313095;
                data[19] = (byte) (state >>> 5);
                state = -724411455;
                data[20] = (byte) (state >>> 17);
                state = 235112223;
                data[21] = (byte) (state >>> 21);
                state = 1825779336;
                data[22] = (byte) (state >>> 5);
                state = -807005364;
                data[23] = (byte) (state >>> 3);
                state = 1533656853;
                data[24] = (byte) (state >>> 10);
                state = -152613895;
                data[25] = (byte) (state >>> 20);
                return new String(data);
            }
        }.toString()));
        // Inside the lambda, this still means the combo action because lambdas do not rebind this,
        // so StatusTitleText receives the enclosing action. The service argument is ignored: any
        // project change puts back the initial label and drops a status value shown before.
        GitlabProjectService.getInstance(project).registerObserver(
                GitlabProjectService.EventType.PROJECT_CHANGED,
                UUID.randomUUID(),
                service -> presentation.setText(StringDecoder.decode(new StatusTitleText(this).toString()))
        );
        // The observer reads the current status from the service it is handed, turns it into text
        // with toText, and gives that text to StringDecoder.format as the one argument for the
        // StatusTitleWithValueText template. For example, if the service reports SUCCESS, the
        // label becomes the template filled with the SUCCESS text, the same string the SUCCESS
        // menu entry shows.
        PipelineService.getInstance(project).registerObserver(
                PipelineService.EventType.STATUS_CHANGED,
                UUID.randomUUID(),
                service -> presentation.setText(StringDecoder.format(new StatusTitleWithValueText(this).toString(), toText(service.getStatus())))
        );

        // The button is built from the same presentation object the observers write to, so later
        // text changes reach it. PROJECT_CHANGED resets the text to the initial label.
        // STATUS_CHANGED fills the StatusTitleWithValueText template with toText of the
        // service's current status, and a null status gets its own text there too.
        return super.createComboBoxButton(presentation);
    }

    /**
     * Builds a new group with new ChooseStatusAction objects on every call, so entries never
     * outlive one popup. The order is the null entry, a separator, RUNNING, SUCCESS and FAILED, a
     * second separator, then every other PipelineStatus. With N enum constants the group holds N +
     * 3 children: N status entries (3 + N - 3), one null entry and two separators.
     */
    @Override
    protected @NotNull
    DefaultActionGroup createPopupActionGroup(@NotNull JComponent button, @NotNull DataContext context){
        final DefaultActionGroup group = new DefaultActionGroup();
        // The null entry takes its text from toText(null) and gets no icon from iconFor. Picking
        // it passes null to PipelineService.setStatus.
        group.add(new ChooseStatusAction(null));
        group.add(new Separator());
        // These three are added by hand so they sit above the second separator. The stream below
        // must leave out exactly these three, or they would appear twice.
        group.add(new ChooseStatusAction(PipelineStatus.RUNNING));
        group.add(new ChooseStatusAction(PipelineStatus.SUCCESS));
        group.add(new ChooseStatusAction(PipelineStatus.FAILED));
        group.add(new Separator());
        // values() returns constants in declaration order, so the tail follows the enum as the
        // library declares it. Enum equals is identity, so the filter drops exactly RUNNING,
        // SUCCESS and FAILED. Every constant that reaches ChooseStatusAction also goes through
        // toText, which therefore has to handle all of them.
        Arrays.stream(PipelineStatus.values())
                .filter(status -> !(PipelineStatus.RUNNING.equals(status) || PipelineStatus.SUCCESS.equals(status) || PipelineStatus.FAILED.equals(status)))
                .map(ChooseStatusAction::new)
                .forEach(group::add);

        return group;
    }

    /**
     * Feeds both the menu entry text, through the ChooseStatusAction constructor, and the label
     * value in the STATUS_CHANGED observer, which is why the two show matching wording. The result
     * is always a decoded string and never null: null input has its own branch, and every enum
     * value has a case.
     */
    private @NotNull String toText(@Nullable final PipelineStatus status) {
        // The null status, the "all" entry, gets a text built from 11 constants of its own. The
        // shifts match those of the first 11 bytes in the switch branches, but the constants do
        // not.
        if (status == null) {
            return StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    // Same byte-building scheme as the title: one unsigned shift and byte cast per
                    // index, then new String with the default charset and StringDecoder.decode.
                    byte[] data = new byte[11];
                    state = 52350263;
                    data[0] = (byte) (state >>> 19);
                    state = 1753300181;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055672;
                    data[2] = (byte) (state >>> 8);
                    state = -643368152;
                    data[3] = (byte) (state >>> 12);
                    state = -1906239058;
                    data[4] = (byte) (state >>> 21);
                    state = 266040923;
                    data[5] = (byte) (state >>> 4);
                    state = 1360673141;
                    data[6] = (byte) (state >>> 7);
                    state = -1524249361;
                    data[7] = (byte) (state >>> 13);
                    state = 858697948;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610083;
                    data[9] = (byte) (state >>> 1);
                    state = 1776622518;
                    data[10] = (byte) (state >>> 18);
                    return new String(data);
                }
            }.toString());
        }
        // A switch expression on an enum with no default compiles only if every constant has a
        // case, so 11 cases are listed. If a newer library's PipelineStatus gains a constant,
        // compiling against it fails, and running against it throws when that constant arrives.
        // Every branch uses the same constants and shifts for indices 0 to 15, so all raw results
        // share those 16 bytes and differ from index 16 on.
        return switch (status){
            // CREATED: 23 bytes. Index 16 uses the same constant as CANCELED, and indices 17 to 22
            // are its own.
            case CREATED -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    // Constants at indices 0 to 15 are the shared block found in every non-null
                    // branch. Changing one of them in a single branch breaks the common raw start
                    // of all status texts.
                    byte[] data = new byte[23];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880430;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582753;
                    data[17] = (byte) (state >>> 4);
                    state = 876923599;
                    data[18] = (byte) (state >>> 9);
                    state = 1768775936;
                    data[19] = (byte) (state >>> 8);
                    state = 1644804698;
                    data[20] = (byte) (state >>> 7);
                    state = -1934452273;
                    data[21] = (byte) (state >>> 15);
                    state = -1968024480;
                    data[22] = (byte) (state >>> 15);
                    return new String(data);
                }
            }.toString());
            // WAITING_FOR_RESOURCE: 23 bytes. Its constants for indices 20 to 22 match those of
            // PENDING and RUNNING, and indices 16 to 19 are its own.
            case WAITING_FOR_RESOURCE -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[23];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933881070;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582481;
                    data[17] = (byte) (state >>> 4);
                    state = 876925647;
                    data[18] = (byte) (state >>> 9);
                    state = 1768780800;
                    data[19] = (byte) (state >>> 8);
                    state = 1644803290;
                    data[20] = (byte) (state >>> 7);
                    state = -1934157361;
                    data[21] = (byte) (state >>> 15);
                    state = -1967926176;
                    data[22] = (byte) (state >>> 15);
                    return new String(data);
                }
            }.toString());
            // PREPARING: 25 bytes. Indices 23 and 24 exist only in this branch and in SCHEDULED,
            // using the same shifts of 9 and 24 with different constants.
            case PREPARING -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[25];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880846;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582753;
                    data[17] = (byte) (state >>> 4);
                    state = 876923599;
                    data[18] = (byte) (state >>> 9);
                    state = 1768779776;
                    data[19] = (byte) (state >>> 8);
                    state = 1644802266;
                    data[20] = (byte) (state >>> 7);
                    state = -1934026289;
                    data[21] = (byte) (state >>> 15);
                    state = -1967860640;
                    data[22] = (byte) (state >>> 15);
                    state = -1847272269;
                    data[23] = (byte) (state >>> 9);
                    state = 1736872571;
                    data[24] = (byte) (state >>> 24);
                    return new String(data);
                }
            }.toString());
            // PENDING: 23 bytes. It differs from RUNNING only at indices 16, 17 and 19. Indices
            // 18, 20, 21 and 22 reuse RUNNING's constants.
            case PENDING -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[23];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880846;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582545;
                    data[17] = (byte) (state >>> 4);
                    state = 876928207;
                    data[18] = (byte) (state >>> 9);
                    state = 1768776704;
                    data[19] = (byte) (state >>> 8);
                    state = 1644803290;
                    data[20] = (byte) (state >>> 7);
                    state = -1934157361;
                    data[21] = (byte) (state >>> 15);
                    state = -1967926176;
                    data[22] = (byte) (state >>> 15);
                    return new String(data);
                }
            }.toString());
            // RUNNING: 23 bytes. This text also labels one of the three entries placed above the
            // second separator in the popup.
            case RUNNING -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[23];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880910;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582801;
                    data[17] = (byte) (state >>> 4);
                    state = 876928207;
                    data[18] = (byte) (state >>> 9);
                    state = 1768779264;
                    data[19] = (byte) (state >>> 8);
                    state = 1644803290;
                    data[20] = (byte) (state >>> 7);
                    state = -1934157361;
                    data[21] = (byte) (state >>> 15);
                    state = -1967926176;
                    data[22] = (byte) (state >>> 15);
                    return new String(data);
                }
            }.toString());
            // SUCCESS: 23 bytes. Its index 16 constant is also used by SKIPPED and SCHEDULED, and
            // its index 20 constant by FAILED and CANCELED.
            case SUCCESS -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[23];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880942;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582801;
                    data[17] = (byte) (state >>> 4);
                    state = 876922575;
                    data[18] = (byte) (state >>> 9);
                    state = 1768776448;
                    data[19] = (byte) (state >>> 8);
                    state = 1644802778;
                    data[20] = (byte) (state >>> 7);
                    state = -1933993521;
                    data[21] = (byte) (state >>> 15);
                    state = -1967532960;
                    data[22] = (byte) (state >>> 15);
                    return new String(data);
                }
            }.toString());
            // FAILED: 22 bytes, one shorter than most branches, so the array stops at index 21
            // with no index 22 assignment.
            case FAILED -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[22];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880526;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582481;
                    data[17] = (byte) (state >>> 4);
                    state = 876925647;
                    data[18] = (byte) (state >>> 9);
                    state = 1768778752;
                    data[19] = (byte) (state >>> 8);
                    state = 1644802778;
                    data[20] = (byte) (state >>> 7);
                    state = -1934485041;
                    data[21] = (byte) (state >>> 15);
                    return new String(data);
                }
            }.toString());
            // CANCELED: 24 bytes. Index 23 uses a shift of 9 like the extra bytes in PREPARING and
            // SCHEDULED, but with its own constant.
            case CANCELED -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[24];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880430;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582481;
                    data[17] = (byte) (state >>> 4);
                    state = 876928207;
                    data[18] = (byte) (state >>> 9);
                    state = 1768776448;
                    data[19] = (byte) (state >>> 8);
                    state = 1644802778;
                    data[20] = (byte) (state >>> 7);
                    state = -1934222897;
                    data[21] = (byte) (state >>> 15);
                    state = -1967991712;
                    data[22] = (byte) (state >>> 15);
                    state = -1847277389;
                    data[23] = (byte) (state >>> 9);
                    return new String(data);
                }
            }.toString());
            // SKIPPED: 23 bytes. Its constants for indices 21 and 22 equal those of CREATED.
            case SKIPPED -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[23];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880942;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582641;
                    data[17] = (byte) (state >>> 4);
                    state = 876925647;
                    data[18] = (byte) (state >>> 9);
                    state = 1768779776;
                    data[19] = (byte) (state >>> 8);
                    state = 1644804186;
                    data[20] = (byte) (state >>> 7);
                    state = -1934452273;
                    data[21] = (byte) (state >>> 15);
                    state = -1968024480;
                    data[22] = (byte) (state >>> 15);
                    return new String(data);
                }
            }.toString());
            // MANUAL: 22 bytes, ending at index 21 like FAILED. Index 19 has a constant used by no
            // other branch.
            case MANUAL -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[22];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880750;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582481;
                    data[17] = (byte) (state >>> 4);
                    state = 876928207;
                    data[18] = (byte) (state >>> 9);
                    state = 1768781056;
                    data[19] = (byte) (state >>> 8);
                    state = 1644802266;
                    data[20] = (byte) (state >>> 7);
                    state = -1934222897;
                    data[21] = (byte) (state >>> 15);
                    return new String(data);
                }
            }.toString());
            // SCHEDULED: 25 bytes, the longest branch together with PREPARING. Indices 23 and 24
            // use the same shifts as PREPARING's extra pair.
            case SCHEDULED -> StringDecoder.decode(new Object() {
                private int state = 0;

                @Override
                public final String toString() {
                    byte[] data = new byte[25];
                    state = 59166007;
                    data[0] = (byte) (state >>> 19);
                    state = 1770077397;
                    data[1] = (byte) (state >>> 24);
                    state = -1475055416;
                    data[2] = (byte) (state >>> 8);
                    state = -643409112;
                    data[3] = (byte) (state >>> 12);
                    state = -1920919122;
                    data[4] = (byte) (state >>> 21);
                    state = 266040987;
                    data[5] = (byte) (state >>> 4);
                    state = 1360672629;
                    data[6] = (byte) (state >>> 7);
                    state = -1523798801;
                    data[7] = (byte) (state >>> 13);
                    state = 858691420;
                    data[8] = (byte) (state >>> 7);
                    state = -1496610073;
                    data[9] = (byte) (state >>> 1);
                    state = 1775311798;
                    data[10] = (byte) (state >>> 18);
                    state = -218003886;
                    data[11] = (byte) (state >>> 10);
                    state = 1930727067;
                    data[12] = (byte) (state >>> 5);
                    state = -1035031859;
                    data[13] = (byte) (state >>> 13);
                    state = 971091884;
                    data[14] = (byte) (state >>> 23);
                    state = -2049657399;
                    data[15] = (byte) (state >>> 21);
                    state = 1933880942;
                    data[16] = (byte) (state >>> 5);
                    state = 1907582513;
                    data[17] = (byte) (state >>> 4);
                    state = 876925135;
                    data[18] = (byte) (state >>> 9);
                    state = 1768776960;
                    data[19] = (byte) (state >>> 8);
                    state = 1644802650;
                    data[20] = (byte) (state >>> 7);
                    state = -1933927985;
                    data[21] = (byte) (state >>> 15);
                    state = -1967762336;
                    data[22] = (byte) (state >>> 15);
                    state = -1847276877;
                    data[23] = (byte) (state >>> 9);
                    state = 1686540923;
                    data[24] = (byte) (state >>> 24);
                    return new String(data);
                }
            }.toString());
        };
    }

    /**
     * Only records the flag. The button changes state on the platform's next update call, not
     * here, and it is enabled only while this flag and the visible flag are both true.
     */
    @Override
    public final void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    /**
     * Like setEnabled, this just stores a value read by update. false leaves the combo showing but
     * disabled, because update never sets visibility.
     */
    public final void setVisibleFlag(boolean visible) {
        this.visible = visible;
    }

    /**
     * An inner class, so every entry holds its combo through the enclosing instance. status is
     * null for the "all" entry and otherwise one PipelineStatus constant.
     */
    private final class ChooseStatusAction extends AnAction {
        @Nullable
        private final PipelineStatus status;
        /**
         * Set to the enclosing combo action in the constructor. actionPerformed reaches the
         * project through it.
         */
        private ChooseStatusComboAction owner;

        /**
         * Calling toText inside super(...) works because an inner class's enclosing instance is
         * available before the superclass constructor runs. Text, a null description and the icon
         * are fixed here, so an open popup keeps the wording it was built with.
         */
        public ChooseStatusAction(@Nullable PipelineStatus status){
            super(toText(status), null, iconFor(status));
            this.owner = ChooseStatusComboAction.this;
            this.status = status;
        }

        @Override
        public final void actionPerformed(@NotNull AnActionEvent e){
            // Hands the entry's status, null included, to the project's PipelineService. This
            // method does not touch the presentation, so any label change comes only through the
            // STATUS_CHANGED observer registered in createComboBoxButton.
            PipelineService.getInstance(owner.project).setStatus(status);
        }

        // 16 px icon for the status; none for the "all" entry
        private static @Nullable Icon iconFor(@Nullable PipelineStatus status){
            // AnAction accepts a null icon, so this entry shows as text only.
            if (status == null) {
                return null;
            }
            // PipelineMapper converts the gitlab4j status before StatusIconMapper looks up the icon.
            // Scaling to 16 keeps every entry the same size.
            return IconUtil.loadSizedIcon(StatusIconMapper.statusIcon(PipelineMapper.INSTANCE.map(status)), 16L);
        }
    }
}
