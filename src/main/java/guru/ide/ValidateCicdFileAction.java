/*
 * Sends the text of the current file to the lint service returned by ApiProvider.getLintService(),
 * together with the project's repo, and shows the result in a new tab of the plugin's tool window.
 * The action only appears when the current PSI file passes GitLabCicdFileType.isCicdFile. update
 * decides visibility on a background thread. actionPerformed checks the same condition again, then
 * stops early with an error notification if the tool window or the repo is missing. When both are
 * present, it hands the work to TaskExecutor as a BackgroundTask: the file text is read under a
 * read lock, validated, and the result panel is registered as a tab through
 * TaskExecutor.executeUi. All user-visible texts are produced by passing inline byte tables to
 * StringDecoder.decode.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;

import guru.ide.gitlab.dto.Repo;

import java.util.UUID;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * DumbAware lets the platform offer and run this action while indexes are still being built. The
 * code only touches the PSI file, its name and its text, and it makes no index queries. The class
 * is final and keeps no instance state, so the action instance only carries the text, description
 * and icon set in its constructor.
 */
public final class ValidateCicdFileAction extends AnAction implements DumbAware {
    /**
     * Uses AnAction's three-argument constructor (text, description, icon). The two strings are
     * built and decoded once, when the action instance is created, and they are not recomputed on
     * later updates.
     */
    public ValidateCicdFileAction() {
        // The action text is produced by an anonymous Object whose toString fills a byte array.
        // The object is created, toString is called once on it, and the object is then dropped.
        // The resulting String goes through StringDecoder.decode before AnAction receives it.
        super(StringDecoder.decode(new Object() {
                  // This is a scratch field only: every step assigns it a fresh int before reading
                  // it. Its initial 0 therefore never reaches the output, and nothing outside this
                  // anonymous object can see it.
                  private int state = 0;

                  // Overriding toString is what lets a block of statements run inside the argument
                  // expression of the super call. At that point the constructor cannot yet run
                  // ordinary statements of its own.
                  @Override
                  public final String toString() {
                      // The array length fixes the length of the input to StringDecoder.decode at
                      // 23 bytes. Every index from 0 to 22 is written exactly once below, so no
                      // slot keeps its default zero.
                      byte[] bytes = new byte[23];
                      // Each step follows one pattern: assign an int, shift it right without sign,
                      // and cast to byte. The cast keeps only the low eight bits of the shifted
                      // value, so only the eight bits starting at the shift position contribute.
                      state = -923507185;
                      // All shifts in this class are at most 24, so the eight kept bits lie inside
                      // the int. A signed shift would produce the same byte, because the sign fill
                      // only reaches bits the cast throws away.
                      bytes[0] = (byte) (state >>> 8);
                      state = 1638294146;
                      bytes[1] = (byte) (state >>> 18);
                      state = -429119471;
                      bytes[2] = (byte) (state >>> 16);
                      state = -649455287;
                      bytes[3] = (byte) (state >>> 22);
                      state = 1543057010;
                      bytes[4] = (byte) (state >>> 8);
                      state = -652005178;
                      bytes[5] = (byte) (state >>> 1);
                      state = 1852422515;
                      bytes[6] = (byte) (state >>> 16);
                      state = 835681751;
                      bytes[7] = (byte) (state >>> 23);
                      state = 1641614167;
                      bytes[8] = (byte) (state >>> 14);
                      state = 791574232;
                      bytes[9] = (byte) (state >>> 16);
                      state = -429619348;
                      bytes[10] = (byte) (state >>> 4);
                      state = 102289369;
                      bytes[11] = (byte) (state >>> 20);
                      state = 2068538824;
                      bytes[12] = (byte) (state >>> 11);
                      state = -1823475422;
                      bytes[13] = (byte) (state >>> 19);
                      state = -645097614;
                      bytes[14] = (byte) (state >>> 13);
                      state = -485825858;
                      bytes[15] = (byte) (state >>> 19);
                      state = 976634018;
                      bytes[16] = (byte) (state >>> 23);
                      state = -2041526726;
                      bytes[17] = (byte) (state >>> 20);
                      state = 4361109;
                      bytes[18] = (byte) (state >>> 6);
                      state = -479332544;
                      bytes[19] = (byte) (state >>> 4);
                      state = -1260231252;
                      bytes[20] = (byte) (state >>> 8);
                      state = -1000616192;
                      bytes[21] = (byte) (state >>> 5);
                      state = 1766707636;
                      bytes[22] = (byte) (state >>> 10);
                      // The String(byte[]) constructor turns the bytes into characters with the
                      // JVM's default charset. The decode step then receives that String, not the
                      // raw bytes.
                      return new String(bytes);
                  }
              }.toString()), StringDecoder.decode(new Object() {
                  private int state = 0;

                  @Override
                  public final String toString() {
                      // Thirty slots, filled from index 0 to index 29 in order below.
                      byte[] bytes = new byte[30];
                      // The first ten int and shift pairs of this table appear unchanged at the
                      // start of the two tables used for the missing-tool-window error in
                      // actionPerformed. Their decode inputs therefore begin with the same ten
                      // bytes.
                      state = 481086678;
                      bytes[0] = (byte) (state >>> 5);
                      state = 250440521;
                      bytes[1] = (byte) (state >>> 3);
                      state = -146753938;
                      bytes[2] = (byte) (state >>> 7);
                      state = 1179787643;
                      bytes[3] = (byte) (state >>> 20);
                      state = 2025828956;
                      bytes[4] = (byte) (state >>> 1);
                      state = 1186667184;
                      bytes[5] = (byte) (state >>> 11);
                      state = 1695943499;
                      bytes[6] = (byte) (state >>> 3);
                      state = -70283891;
                      bytes[7] = (byte) (state >>> 2);
                      state = -1351373677;
                      bytes[8] = (byte) (state >>> 5);
                      state = 107147102;
                      bytes[9] = (byte) (state >>> 12);
                      state = 1987155086;
                      bytes[10] = (byte) (state >>> 24);
                      state = -1805597939;
                      bytes[11] = (byte) (state >>> 9);
                      state = 919358291;
                      bytes[12] = (byte) (state >>> 20);
                      state = -488596890;
                      bytes[13] = (byte) (state >>> 6);
                      state = 1281671475;
                      bytes[14] = (byte) (state >>> 16);
                      state = 103865262;
                      bytes[15] = (byte) (state >>> 15);
                      state = -1291797899;
                      bytes[16] = (byte) (state >>> 7);
                      state = -575252626;
                      bytes[17] = (byte) (state >>> 12);
                      state = 1842976541;
                      bytes[18] = (byte) (state >>> 7);
                      state = 1540130261;
                      bytes[19] = (byte) (state >>> 13);
                      state = -966411042;
                      bytes[20] = (byte) (state >>> 16);
                      state = 1932907459;
                      bytes[21] = (byte) (state >>> 24);
                      state = 1642430150;
                      bytes[22] = (byte) (state >>> 1);
                      state = 426553803;
                      bytes[23] = (byte) (state >>> 2);
                      state = 1773535776;
                      bytes[24] = (byte) (state >>> 24);
                      state = 942753504;
                      bytes[25] = (byte) (state >>> 1);
                      state = 115930821;
                      bytes[26] = (byte) (state >>> 17);
                      state = -316073808;
                      bytes[27] = (byte) (state >>> 21);
                      state = -110144065;
                      bytes[28] = (byte) (state >>> 16);
                      state = -511318599;
                      bytes[29] = (byte) (state >>> 2);
                      // The finished array becomes the description input. The anonymous object and
                      // its state are not kept after this call returns.
                      return new String(bytes);
                  }
              }.toString()),
              IconUtil.load(StatusIconMapper.IconPaths.pluginIcon));
    }

    /**
     * Called by the platform, often and repeatedly, to refresh the action's presentation. It only
     * reads the event's data context and never starts any work.
     */
    @Override
    public void update(@NotNull final AnActionEvent e) {
        // The result is null when the context carries no PSI file, for example when no editor or
        // file is in focus. It is passed straight to isCicdFile, so that check decides what
        // happens in the null case.
        final PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
        // Enabled and visible are set together, so for any other file the action disappears from
        // menus rather than showing greyed out. Both a project and an accepted file are needed; if
        // either is missing, the result is false.
        e.getPresentation().setEnabledAndVisible(e.getProject() != null && GitLabCicdFileType.isCicdFile(file));
    }

    /**
     * BGT tells the platform to call update on a background thread. That lets update fetch
     * PSI_FILE without a UI-thread dispatch, but it also means update must not touch Swing
     * components.
     */
    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    /**
     * Runs when the user invokes the action. It either reports an error and returns, or it queues
     * a background task and returns at once. The lint call and the tab creation happen later,
     * inside that task.
     */
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // The file is fetched and checked again rather than relying on update. The context at
        // invocation need not match the last update, and this guard is what makes the file usable
        // below.
        PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
        // When this guard fails, the method returns silently with no notification, unlike the two
        // later early exits.
        if (e.getProject() == null || !GitLabCicdFileType.isCicdFile(file)) {
            return;
        }
        // The name is read here, on the invoking thread, and captured for the UI step. That way
        // the later code does not need a PSI access just to label the result panel.
        final String fileName = file.getName();
        // The lookup uses ActionIds.TOOL_WINDOW_ID in this project's ToolWindowManager. It returns
        // null when no tool window with that id exists, which is handled just below.
        final ToolWindow toolWindow = ToolWindowManager.getInstance(e.getProject()).getToolWindow(ActionIds.TOOL_WINDOW_ID);
        // This single per-project service instance handles both early errors and the error handler
        // built for the background task.
        final CicdNotificationService notificationService = CicdNotificationService.getInstance(e.getProject());
        // The tool window is checked before any background work, so a missing window fails fast.
        // Without this check, the UI step at the end would dereference a null toolWindow.
        if (toolWindow == null) {
            // The title and message of this error come from two separate tables: 31 bytes here and
            // 45 bytes below.
            notificationService.reportError(StringDecoder.decode(new Object() {
                                    private int state = 0;

                                    @Override
                                    public final String toString() {
                                        // Thirty-one slots. Its first 27 int and shift pairs match
                                        // those of the 45-byte message table that follows, so the
                                        // two decode inputs share that prefix.
                                        byte[] bytes = new byte[31];
                                        state = 481086678;
                                        bytes[0] = (byte) (state >>> 5);
                                        state = 250440521;
                                        bytes[1] = (byte) (state >>> 3);
                                        state = -146753938;
                                        bytes[2] = (byte) (state >>> 7);
                                        state = 1179787643;
                                        bytes[3] = (byte) (state >>> 20);
                                        state = 2025828956;
                                        bytes[4] = (byte) (state >>> 1);
                                        state = 1186667184;
                                        bytes[5] = (byte) (state >>> 11);
                                        state = 1695943499;
                                        bytes[6] = (byte) (state >>> 3);
                                        state = -70283891;
                                        bytes[7] = (byte) (state >>> 2);
                                        state = -1351373677;
                                        bytes[8] = (byte) (state >>> 5);
                                        state = 107147102;
                                        bytes[9] = (byte) (state >>> 12);
                                        state = 1718719630;
                                        bytes[10] = (byte) (state >>> 24);
                                        state = -1805597939;
                                        bytes[11] = (byte) (state >>> 9);
                                        state = 916212563;
                                        bytes[12] = (byte) (state >>> 20);
                                        state = -488596698;
                                        bytes[13] = (byte) (state >>> 6);
                                        state = 1281737011;
                                        bytes[14] = (byte) (state >>> 16);
                                        state = 103963566;
                                        bytes[15] = (byte) (state >>> 15);
                                        state = -1291806859;
                                        bytes[16] = (byte) (state >>> 7);
                                        state = -575182994;
                                        bytes[17] = (byte) (state >>> 12);
                                        state = 1842983069;
                                        bytes[18] = (byte) (state >>> 7);
                                        state = 1540195797;
                                        bytes[19] = (byte) (state >>> 13);
                                        state = -966148898;
                                        bytes[20] = (byte) (state >>> 16);
                                        state = 1681249219;
                                        bytes[21] = (byte) (state >>> 24);
                                        state = 1642430146;
                                        bytes[22] = (byte) (state >>> 1);
                                        state = 426553811;
                                        bytes[23] = (byte) (state >>> 2);
                                        state = 1706426912;
                                        bytes[24] = (byte) (state >>> 24);
                                        state = 942753372;
                                        bytes[25] = (byte) (state >>> 1);
                                        state = 115930821;
                                        bytes[26] = (byte) (state >>> 17);
                                        state = -316073808;
                                        bytes[27] = (byte) (state >>> 21);
                                        state = -109816385;
                                        bytes[28] = (byte) (state >>> 16);
                                        state = -511318607;
                                        bytes[29] = (byte) (state >>> 2);
                                        state = 213870062;
                                        bytes[30] = (byte) (state >>> 21);
                                        return new String(bytes);
                                    }
                                }.toString()),
                                StringDecoder.decode(new Object() {
                                    private int state = 0;

                                    @Override
                                    public final String toString() {
                                        // Forty-five slots, filled from index 0 to index 44 below,
                                        // which makes it the longest table in this class.
                                        byte[] bytes = new byte[45];
                                        state = 481086678;
                                        bytes[0] = (byte) (state >>> 5);
                                        state = 250440521;
                                        bytes[1] = (byte) (state >>> 3);
                                        state = -146753938;
                                        bytes[2] = (byte) (state >>> 7);
                                        state = 1179787643;
                                        bytes[3] = (byte) (state >>> 20);
                                        state = 2025828956;
                                        bytes[4] = (byte) (state >>> 1);
                                        state = 1186667184;
                                        bytes[5] = (byte) (state >>> 11);
                                        state = 1695943499;
                                        bytes[6] = (byte) (state >>> 3);
                                        state = -70283891;
                                        bytes[7] = (byte) (state >>> 2);
                                        state = -1351373677;
                                        bytes[8] = (byte) (state >>> 5);
                                        state = 107147102;
                                        bytes[9] = (byte) (state >>> 12);
                                        state = 1718719630;
                                        bytes[10] = (byte) (state >>> 24);
                                        state = -1805597939;
                                        bytes[11] = (byte) (state >>> 9);
                                        state = 916212563;
                                        bytes[12] = (byte) (state >>> 20);
                                        state = -488596698;
                                        bytes[13] = (byte) (state >>> 6);
                                        state = 1281737011;
                                        bytes[14] = (byte) (state >>> 16);
                                        state = 103963566;
                                        bytes[15] = (byte) (state >>> 15);
                                        state = -1291806859;
                                        bytes[16] = (byte) (state >>> 7);
                                        state = -575182994;
                                        bytes[17] = (byte) (state >>> 12);
                                        state = 1842983069;
                                        bytes[18] = (byte) (state >>> 7);
                                        state = 1540195797;
                                        bytes[19] = (byte) (state >>> 13);
                                        state = -966148898;
                                        bytes[20] = (byte) (state >>> 16);
                                        state = 1681249219;
                                        bytes[21] = (byte) (state >>> 24);
                                        state = 1642430146;
                                        bytes[22] = (byte) (state >>> 1);
                                        state = 426553811;
                                        bytes[23] = (byte) (state >>> 2);
                                        state = 1706426912;
                                        bytes[24] = (byte) (state >>> 24);
                                        state = 942753372;
                                        bytes[25] = (byte) (state >>> 1);
                                        state = 115930821;
                                        bytes[26] = (byte) (state >>> 17);
                                        state = -303490896;
                                        bytes[27] = (byte) (state >>> 21);
                                        state = -110144065;
                                        bytes[28] = (byte) (state >>> 16);
                                        state = -511318607;
                                        bytes[29] = (byte) (state >>> 2);
                                        state = 98526702;
                                        bytes[30] = (byte) (state >>> 21);
                                        state = 1315796874;
                                        bytes[31] = (byte) (state >>> 8);
                                        state = -852170868;
                                        bytes[32] = (byte) (state >>> 15);
                                        state = -1447486560;
                                        bytes[33] = (byte) (state >>> 18);
                                        state = 1424503387;
                                        bytes[34] = (byte) (state >>> 7);
                                        state = 1878515715;
                                        bytes[35] = (byte) (state >>> 24);
                                        state = -2131417633;
                                        bytes[36] = (byte) (state >>> 2);
                                        state = -805988515;
                                        bytes[37] = (byte) (state >>> 7);
                                        state = 865752639;
                                        bytes[38] = (byte) (state >>> 4);
                                        state = 1060612133;
                                        bytes[39] = (byte) (state >>> 15);
                                        state = -1516397;
                                        bytes[40] = (byte) (state >>> 9);
                                        state = -1168031013;
                                        bytes[41] = (byte) (state >>> 23);
                                        state = 975581827;
                                        bytes[42] = (byte) (state >>> 7);
                                        state = 1189952951;
                                        bytes[43] = (byte) (state >>> 20);
                                        state = -1962439776;
                                        bytes[44] = (byte) (state >>> 3);
                                        return new String(bytes);
                                    }
                                }.toString()), null);
            // Nothing has been queued at this point, so returning leaves no pending task.
            return;
        }
        // Declared without an initializer and assigned exactly once, inside the if condition. That
        // keeps it effectively final, which the lambda in the background task needs in order to
        // capture it.
        Repo repo;
        // The repo is fetched from the project's GitlabProjectService. A null result ends the
        // action here, because the validate call later needs a repo.
        if ((repo = GitlabProjectService.getInstance(e.getProject()).getRepo()) == null) {
            // The error is reported with its own title and message tables, plus a trailing action
            // argument.
            notificationService.reportError( StringDecoder.decode(new Object() {
                                     private int state = 0;

                                     @Override
                                     public final String toString() {
                                         // Thirty-one slots. This exact table is repeated for the
                                         // error handler's title further down, so both produce the
                                         // same decode input.
                                         byte[] bytes = new byte[31];
                                         state = -1855564575;
                                         bytes[0] = (byte) (state >>> 16);
                                         state = -632257107;
                                         bytes[1] = (byte) (state >>> 22);
                                         state = -1481624059;
                                         bytes[2] = (byte) (state >>> 7);
                                         state = 2037166759;
                                         bytes[3] = (byte) (state >>> 13);
                                         state = 1204891331;
                                         bytes[4] = (byte) (state >>> 8);
                                         state = 1664226617;
                                         bytes[5] = (byte) (state >>> 24);
                                         state = 1078799574;
                                         bytes[6] = (byte) (state >>> 13);
                                         state = -202605351;
                                         bytes[7] = (byte) (state >>> 13);
                                         state = -1933008490;
                                         bytes[8] = (byte) (state >>> 17);
                                         state = 777029681;
                                         bytes[9] = (byte) (state >>> 24);
                                         state = 398039431;
                                         bytes[10] = (byte) (state >>> 6);
                                         state = -331830787;
                                         bytes[11] = (byte) (state >>> 21);
                                         state = -815180251;
                                         bytes[12] = (byte) (state >>> 16);
                                         state = 1037765474;
                                         bytes[13] = (byte) (state >>> 14);
                                         state = -1787520679;
                                         bytes[14] = (byte) (state >>> 6);
                                         state = -531947074;
                                         bytes[15] = (byte) (state >>> 11);
                                         state = 952870594;
                                         bytes[16] = (byte) (state >>> 14);
                                         state = -69014029;
                                         bytes[17] = (byte) (state >>> 9);
                                         state = -179554880;
                                         bytes[18] = (byte) (state >>> 13);
                                         state = -846674617;
                                         bytes[19] = (byte) (state >>> 21);
                                         state = 1546208075;
                                         bytes[20] = (byte) (state >>> 3);
                                         state = 1689958601;
                                         bytes[21] = (byte) (state >>> 24);
                                         state = 293946722;
                                         bytes[22] = (byte) (state >>> 18);
                                         state = -966364088;
                                         bytes[23] = (byte) (state >>> 8);
                                         state = -1402104697;
                                         bytes[24] = (byte) (state >>> 10);
                                         state = -2065316468;
                                         bytes[25] = (byte) (state >>> 13);
                                         state = -1043730803;
                                         bytes[26] = (byte) (state >>> 5);
                                         state = 441393630;
                                         bytes[27] = (byte) (state >>> 22);
                                         state = 1905670656;
                                         bytes[28] = (byte) (state >>> 7);
                                         state = -2060555141;
                                         bytes[29] = (byte) (state >>> 8);
                                         state = -1868080818;
                                         bytes[30] = (byte) (state >>> 6);
                                         return new String(bytes);
                                     }
                                 }.toString()),
                                 StringDecoder.decode(new Object() {
                                     private int state = 0;

                                     @Override
                                     public final String toString() {
                                         // Thirty-eight slots. Its first 26 pairs match those of
                                         // the 31-byte title table just above.
                                         byte[] bytes = new byte[38];
                                         state = -1855564575;
                                         bytes[0] = (byte) (state >>> 16);
                                         state = -632257107;
                                         bytes[1] = (byte) (state >>> 22);
                                         state = -1481624059;
                                         bytes[2] = (byte) (state >>> 7);
                                         state = 2037166759;
                                         bytes[3] = (byte) (state >>> 13);
                                         state = 1204891331;
                                         bytes[4] = (byte) (state >>> 8);
                                         state = 1664226617;
                                         bytes[5] = (byte) (state >>> 24);
                                         state = 1078799574;
                                         bytes[6] = (byte) (state >>> 13);
                                         state = -202605351;
                                         bytes[7] = (byte) (state >>> 13);
                                         state = -1933008490;
                                         bytes[8] = (byte) (state >>> 17);
                                         state = 777029681;
                                         bytes[9] = (byte) (state >>> 24);
                                         state = 398039431;
                                         bytes[10] = (byte) (state >>> 6);
                                         state = -331830787;
                                         bytes[11] = (byte) (state >>> 21);
                                         state = -815180251;
                                         bytes[12] = (byte) (state >>> 16);
                                         state = 1037765474;
                                         bytes[13] = (byte) (state >>> 14);
                                         state = -1787520679;
                                         bytes[14] = (byte) (state >>> 6);
                                         state = -531947074;
                                         bytes[15] = (byte) (state >>> 11);
                                         state = 952870594;
                                         bytes[16] = (byte) (state >>> 14);
                                         state = -69014029;
                                         bytes[17] = (byte) (state >>> 9);
                                         state = -179554880;
                                         bytes[18] = (byte) (state >>> 13);
                                         state = -846674617;
                                         bytes[19] = (byte) (state >>> 21);
                                         state = 1546208075;
                                         bytes[20] = (byte) (state >>> 3);
                                         state = 1689958601;
                                         bytes[21] = (byte) (state >>> 24);
                                         state = 293946722;
                                         bytes[22] = (byte) (state >>> 18);
                                         state = -966364088;
                                         bytes[23] = (byte) (state >>> 8);
                                         state = -1402104697;
                                         bytes[24] = (byte) (state >>> 10);
                                         state = -2065316468;
                                         bytes[25] = (byte) (state >>> 13);
                                         state = -1043730867;
                                         bytes[26] = (byte) (state >>> 5);
                                         state = 424616414;
                                         bytes[27] = (byte) (state >>> 22);
                                         state = 1905670144;
                                         bytes[28] = (byte) (state >>> 7);
                                         state = -2060554373;
                                         bytes[29] = (byte) (state >>> 8);
                                         state = -1868084338;
                                         bytes[30] = (byte) (state >>> 6);
                                         state = 647535391;
                                         bytes[31] = (byte) (state >>> 3);
                                         state = -18935969;
                                         bytes[32] = (byte) (state >>> 17);
                                         state = -2078572409;
                                         bytes[33] = (byte) (state >>> 14);
                                         state = 287536221;
                                         bytes[34] = (byte) (state >>> 8);
                                         state = 1120611991;
                                         bytes[35] = (byte) (state >>> 11);
                                         state = 719767278;
                                         bytes[36] = (byte) (state >>> 4);
                                         state = -447579695;
                                         bytes[37] = (byte) (state >>> 2);
                                         return new String(bytes);
                                     }
                                 }.toString()),
                                 null, new AddRepoAction());
            // As with the tool-window check, this return happens before any task is queued.
            return;
        }
        // Built on the invoking thread, before the task is queued, from a decoded title and
        // message. The resulting Consumer is handed to createTask as its second argument. It is
        // the only failure hook this method supplies to the background work.
        Consumer<Exception> consumer = notificationService.createErrorHandler(StringDecoder.decode(new Object() {
                                                  private int state = 0;

                                                  @Override
                                                  public final String toString() {
                                                      // Every int and shift pair here equals the pair at
                                                      // the same index in the missing-repo title table.
                                                      // This title and that one therefore give
                                                      // StringDecoder.decode the same bytes.
                                                      byte[] bytes = new byte[31];
                                                      state = -1855564575;
                                                      bytes[0] = (byte) (state >>> 16);
                                                      state = -632257107;
                                                      bytes[1] = (byte) (state >>> 22);
                                                      state = -1481624059;
                                                      bytes[2] = (byte) (state >>> 7);
                                                      state = 2037166759;
                                                      bytes[3] = (byte) (state >>> 13);
                                                      state = 1204891331;
                                                      bytes[4] = (byte) (state >>> 8);
                                                      state = 1664226617;
                                                      bytes[5] = (byte) (state >>> 24);
                                                      state = 1078799574;
                                                      bytes[6] = (byte) (state >>> 13);
                                                      state = -202605351;
                                                      bytes[7] = (byte) (state >>> 13);
                                                      state = -1933008490;
                                                      bytes[8] = (byte) (state >>> 17);
                                                      state = 777029681;
                                                      bytes[9] = (byte) (state >>> 24);
                                                      state = 398039431;
                                                      bytes[10] = (byte) (state >>> 6);
                                                      state = -331830787;
                                                      bytes[11] = (byte) (state >>> 21);
                                                      state = -815180251;
                                                      bytes[12] = (byte) (state >>> 16);
                                                      state = 1037765474;
                                                      bytes[13] = (byte) (state >>> 14);
                                                      state = -1787520679;
                                                      bytes[14] = (byte) (state >>> 6);
                                                      state = -531947074;
                                                      bytes[15] = (byte) (state >>> 11);
                                                      state = 952870594;
                                                      bytes[16] = (byte) (state >>> 14);
                                                      state = -69014029;
                                                      bytes[17] = (byte) (state >>> 9);
                                                      state = -179554880;
                                                      bytes[18] = (byte) (state >>> 13);
                                                      state = -846674617;
                                                      bytes[19] = (byte) (state >>> 21);
                                                      state = 1546208075;
                                                      bytes[20] = (byte) (state >>> 3);
                                                      state = 1689958601;
                                                      bytes[21] = (byte) (state >>> 24);
                                                      state = 293946722;
                                                      bytes[22] = (byte) (state >>> 18);
                                                      state = -966364088;
                                                      bytes[23] = (byte) (state >>> 8);
                                                      state = -1402104697;
                                                      bytes[24] = (byte) (state >>> 10);
                                                      state = -2065316468;
                                                      bytes[25] = (byte) (state >>> 13);
                                                      state = -1043730803;
                                                      bytes[26] = (byte) (state >>> 5);
                                                      state = 441393630;
                                                      bytes[27] = (byte) (state >>> 22);
                                                      state = 1905670656;
                                                      bytes[28] = (byte) (state >>> 7);
                                                      state = -2060555141;
                                                      bytes[29] = (byte) (state >>> 8);
                                                      state = -1868080818;
                                                      bytes[30] = (byte) (state >>> 6);
                                                      return new String(bytes);
                                                  }
                                              }.toString()),
                                              StringDecoder.decode(new Object() {
                                                  private int state = 0;

                                                  @Override
                                                  public final String toString() {
                                                      // This table is two bytes longer than the title's
                                                      // above, so the two decoded texts differ in length as
                                                      // well as in content.
                                                      byte[] bytes = new byte[33];
                                                      // The first 26 pairs of this table match the
                                                      // handler's title table. The differences start at
                                                      // index 26, and the table runs on to index 32.
                                                      state = -1855564575;
                                                      bytes[0] = (byte) (state >>> 16);
                                                      state = -632257107;
                                                      bytes[1] = (byte) (state >>> 22);
                                                      state = -1481624059;
                                                      bytes[2] = (byte) (state >>> 7);
                                                      state = 2037166759;
                                                      bytes[3] = (byte) (state >>> 13);
                                                      state = 1204891331;
                                                      bytes[4] = (byte) (state >>> 8);
                                                      state = 1664226617;
                                                      bytes[5] = (byte) (state >>> 24);
                                                      state = 1078799574;
                                                      bytes[6] = (byte) (state >>> 13);
                                                      state = -202605351;
                                                      bytes[7] = (byte) (state >>> 13);
                                                      state = -1933008490;
                                                      bytes[8] = (byte) (state >>> 17);
                                                      state = 777029681;
                                                      bytes[9] = (byte) (state >>> 24);
                                                      state = 398039431;
                                                      bytes[10] = (byte) (state >>> 6);
                                                      state = -331830787;
                                                      bytes[11] = (byte) (state >>> 21);
                                                      state = -815180251;
                                                      bytes[12] = (byte) (state >>> 16);
                                                      state = 1037765474;
                                                      bytes[13] = (byte) (state >>> 14);
                                                      state = -1787520679;
                                                      bytes[14] = (byte) (state >>> 6);
                                                      state = -531947074;
                                                      bytes[15] = (byte) (state >>> 11);
                                                      state = 952870594;
                                                      bytes[16] = (byte) (state >>> 14);
                                                      state = -69014029;
                                                      bytes[17] = (byte) (state >>> 9);
                                                      state = -179554880;
                                                      bytes[18] = (byte) (state >>> 13);
                                                      state = -846674617;
                                                      bytes[19] = (byte) (state >>> 21);
                                                      state = 1546208075;
                                                      bytes[20] = (byte) (state >>> 3);
                                                      state = 1689958601;
                                                      bytes[21] = (byte) (state >>> 24);
                                                      state = 293946722;
                                                      bytes[22] = (byte) (state >>> 18);
                                                      state = -966364088;
                                                      bytes[23] = (byte) (state >>> 8);
                                                      state = -1402104697;
                                                      bytes[24] = (byte) (state >>> 10);
                                                      state = -2065316468;
                                                      bytes[25] = (byte) (state >>> 13);
                                                      state = -1043731347;
                                                      bytes[26] = (byte) (state >>> 5);
                                                      state = 466559454;
                                                      bytes[27] = (byte) (state >>> 22);
                                                      state = 1905669888;
                                                      bytes[28] = (byte) (state >>> 7);
                                                      state = -2060553093;
                                                      bytes[29] = (byte) (state >>> 8);
                                                      state = -1868080818;
                                                      bytes[30] = (byte) (state >>> 6);
                                                      state = 647535479;
                                                      bytes[31] = (byte) (state >>> 3);
                                                      state = -18280609;
                                                      bytes[32] = (byte) (state >>> 17);
                                                      return new String(bytes);
                                                  }
                                              }.toString()));
        // Lints the file content in the background, then shows the result in a new tool window tab
        TaskExecutor.getInstance()
                    .execute(new BackgroundTask(e.getProject(), StringDecoder.decode(new Object() {
                                                    private int state = 0;

                                                    @Override
                                                    public final String toString() {
                                                        // Thirty-three slots. Only the first ten pairs equal
                                                        // those of the other titles in this method, so its
                                                        // decode input differs from index 10 on.
                                                        byte[] bytes = new byte[33];
                                                        state = -1855564575;
                                                        bytes[0] = (byte) (state >>> 16);
                                                        state = -632257107;
                                                        bytes[1] = (byte) (state >>> 22);
                                                        state = -1481624059;
                                                        bytes[2] = (byte) (state >>> 7);
                                                        state = 2037166759;
                                                        bytes[3] = (byte) (state >>> 13);
                                                        state = 1204891331;
                                                        bytes[4] = (byte) (state >>> 8);
                                                        state = 1664226617;
                                                        bytes[5] = (byte) (state >>> 24);
                                                        state = 1078799574;
                                                        bytes[6] = (byte) (state >>> 13);
                                                        state = -202605351;
                                                        bytes[7] = (byte) (state >>> 13);
                                                        state = -1933008490;
                                                        bytes[8] = (byte) (state >>> 17);
                                                        state = 777029681;
                                                        bytes[9] = (byte) (state >>> 24);
                                                        state = 398040071;
                                                        bytes[10] = (byte) (state >>> 6);
                                                        state = -296179203;
                                                        bytes[11] = (byte) (state >>> 21);
                                                        state = -814787035;
                                                        bytes[12] = (byte) (state >>> 16);
                                                        state = 1037683554;
                                                        bytes[13] = (byte) (state >>> 14);
                                                        state = -1787519847;
                                                        bytes[14] = (byte) (state >>> 6);
                                                        state = -531945026;
                                                        bytes[15] = (byte) (state >>> 11);
                                                        state = 954001090;
                                                        bytes[16] = (byte) (state >>> 14);
                                                        state = -69015565;
                                                        bytes[17] = (byte) (state >>> 9);
                                                        state = -179972672;
                                                        bytes[18] = (byte) (state >>> 13);
                                                        state = -829897401;
                                                        bytes[19] = (byte) (state >>> 21);
                                                        state = 1546208075;
                                                        bytes[20] = (byte) (state >>> 3);
                                                        state = 1958394057;
                                                        bytes[21] = (byte) (state >>> 24);
                                                        state = 296830306;
                                                        bytes[22] = (byte) (state >>> 18);
                                                        state = -966367928;
                                                        bytes[23] = (byte) (state >>> 8);
                                                        state = -1402161017;
                                                        bytes[24] = (byte) (state >>> 10);
                                                        state = -2064726644;
                                                        bytes[25] = (byte) (state >>> 13);
                                                        state = -1043731411;
                                                        bytes[26] = (byte) (state >>> 5);
                                                        state = 453976542;
                                                        bytes[27] = (byte) (state >>> 22);
                                                        state = 1905669248;
                                                        bytes[28] = (byte) (state >>> 7);
                                                        state = -2060557189;
                                                        bytes[29] = (byte) (state >>> 8);
                                                        state = -1868081074;
                                                        bytes[30] = (byte) (state >>> 6);
                                                        state = 647535527;
                                                        bytes[31] = (byte) (state >>> 3);
                                                        state = -20246689;
                                                        bytes[32] = (byte) (state >>> 17);
                                                        return new String(bytes);
                                                    }
                                                }.toString()),
                                                BackgroundTask.createTask(null, consumer, null, () -> {
                                                    // Reading PSI text off the UI thread requires a read
                                                    // lock, so ReadAction.compute takes it just for
                                                    // getText. The String it returns is a snapshot:
                                                    // edits made afterwards are not part of this
                                                    // validation run.
                                                    final String content = ReadAction.compute(file::getText);
                                                    // This runs in the background body, not on the UI
                                                    // thread. The whole text and the repo fetched
                                                    // earlier are passed to validate, and the returned
                                                    // CiLintResult is then carried into the UI step.
                                                    final CiLintResult lintResult = ApiProvider.getLintService()
                                                                                             .validate(content, repo);
                                                    // The panel and the tab are built inside the
                                                    // callback given to TaskExecutor.executeUi, not in
                                                    // the background body. This step starts only after
                                                    // validate has returned a result.
                                                    TaskExecutor.executeUi(() -> {
                                                        // registerTab adds the component under a title and
                                                        // an id to the toolWindow captured earlier. That
                                                        // toolWindow was checked for null before the task
                                                        // was queued.
                                                        ToolWindowUtil.registerTab(
                                                                toolWindow,
                                                                new LintResultPanel(fileName, lintResult).build()
                                                                                          .getComponent(),
                                                                StringDecoder.decode(new Object() {
                                                                    private int state = 0;

                                                                    @Override
                                                                    public final String toString() {
                                                                        // Thirty-eight slots. It matches the other titles in
                                                                        // this method only in its first ten pairs.
                                                                        byte[] bytes = new byte[38];
                                                                        state = -1855564575;
                                                                        bytes[0] = (byte) (state >>> 16);
                                                                        state = -632257107;
                                                                        bytes[1] = (byte) (state >>> 22);
                                                                        state = -1481624059;
                                                                        bytes[2] = (byte) (state >>> 7);
                                                                        state = 2037166759;
                                                                        bytes[3] = (byte) (state >>> 13);
                                                                        state = 1204891331;
                                                                        bytes[4] = (byte) (state >>> 8);
                                                                        state = 1664226617;
                                                                        bytes[5] = (byte) (state >>> 24);
                                                                        state = 1078799574;
                                                                        bytes[6] = (byte) (state >>> 13);
                                                                        state = -202605351;
                                                                        bytes[7] = (byte) (state >>> 13);
                                                                        state = -1933008490;
                                                                        bytes[8] = (byte) (state >>> 17);
                                                                        state = 777029681;
                                                                        bytes[9] = (byte) (state >>> 24);
                                                                        state = 398040455;
                                                                        bytes[10] = (byte) (state >>> 6);
                                                                        state = -331830787;
                                                                        bytes[11] = (byte) (state >>> 21);
                                                                        state = -814983643;
                                                                        bytes[12] = (byte) (state >>> 16);
                                                                        state = 1037716322;
                                                                        bytes[13] = (byte) (state >>> 14);
                                                                        state = -1787520743;
                                                                        bytes[14] = (byte) (state >>> 6);
                                                                        state = -531953218;
                                                                        bytes[15] = (byte) (state >>> 11);
                                                                        state = 954017474;
                                                                        bytes[16] = (byte) (state >>> 14);
                                                                        state = -69020685;
                                                                        bytes[17] = (byte) (state >>> 9);
                                                                        state = -179440192;
                                                                        bytes[18] = (byte) (state >>> 13);
                                                                        state = -842480313;
                                                                        bytes[19] = (byte) (state >>> 21);
                                                                        state = 1546207603;
                                                                        bytes[20] = (byte) (state >>> 3);
                                                                        state = 1924839625;
                                                                        bytes[21] = (byte) (state >>> 24);
                                                                        state = 294995298;
                                                                        bytes[22] = (byte) (state >>> 18);
                                                                        state = -966364344;
                                                                        bytes[23] = (byte) (state >>> 8);
                                                                        state = -1402088313;
                                                                        bytes[24] = (byte) (state >>> 10);
                                                                        state = -2064808564;
                                                                        bytes[25] = (byte) (state >>> 13);
                                                                        state = -1043730803;
                                                                        bytes[26] = (byte) (state >>> 5);
                                                                        state = 483336670;
                                                                        bytes[27] = (byte) (state >>> 22);
                                                                        state = 1905661696;
                                                                        bytes[28] = (byte) (state >>> 7);
                                                                        state = -2060553093;
                                                                        bytes[29] = (byte) (state >>> 8);
                                                                        state = -1868081074;
                                                                        bytes[30] = (byte) (state >>> 6);
                                                                        state = 647535383;
                                                                        bytes[31] = (byte) (state >>> 3);
                                                                        state = -27455649;
                                                                        bytes[32] = (byte) (state >>> 17);
                                                                        state = -2078474105;
                                                                        bytes[33] = (byte) (state >>> 14);
                                                                        state = 287533405;
                                                                        bytes[34] = (byte) (state >>> 8);
                                                                        state = 1120642711;
                                                                        bytes[35] = (byte) (state >>> 11);
                                                                        state = 719767246;
                                                                        bytes[36] = (byte) (state >>> 4);
                                                                        state = -447579755;
                                                                        bytes[37] = (byte) (state >>> 2);
                                                                        return new String(bytes);
                                                                    }
                                                                }.toString()),
                                                                UUID.randomUUID()
                                                                    .toString(),
                                                                true,
                                                                true,
                                                                AllIcons.Toolwindows.ToolWindowProblemsEmpty
                                                        );
                                                        // Showing the window comes after registerTab, so the
                                                        // new tab is already present when the window opens.
                                                        toolWindow.show();
                                                    });
                                                })));
    }
}
