/*
 * Provides a menu entry that lets the user pick the account token used for one GitlabServer. The
 * constructor chooses the entry's text from three byte-built strings, depending on showUrl and
 * server.isEnterprise(), and each one goes through StringDecoder.decode. update enables the entry
 * only while a project is available. actionPerformed reads the current token for the server from
 * the shared TokenState, opens AccountSelectionDialog with it, and writes back whatever token the
 * dialog passes to its callback. The server captured at construction keys both the read and the
 * write, so an instance always works on one server.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import guru.ide.gitlab.dto.GitlabServer;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * One instance is created per distinct server each time the repo popup is built, so it holds no
 * state beyond its server and needs no cleanup.
 */
public final class ChangeAccountAction extends AnAction implements DumbAware {
    /**
     * The key for TokenState lookups and updates, and the source of the name shown in the dialog.
     * It is fixed for the life of the action.
     */
    private final @NotNull GitlabServer server;

    /**
     * The text has to be computed inside the super(...) argument because Java allows no statements
     * before super, hence the nested ternaries with anonymous objects. showUrl takes precedence:
     * when it is true, the 28-byte text is used whatever isEnterprise() returns. Otherwise
     * enterprise servers get the 34-byte text and the rest get the 33-byte text combined with
     * server.name.
     */
    public ChangeAccountAction(final @NotNull GitlabServer server, final boolean showUrl) {
        super(showUrl
                ? StringDecoder.decode(new Object() {
                    // Holds only the most recent constant. Each assignment is overwritten before
                    // the next byte, so the starting 0 is never read.
                    private int seed = 0;

                    @Override
                    public final String toString() {
                        // The length must match the highest index written plus one. Every index
                        // from 0 to 27 is assigned exactly once, so adding a byte means growing
                        // the array as well.
                        byte[] bytes = new byte[28];
                        seed = -1982029793;
                        bytes[0] = (byte) (seed >>> 14);
                        seed = -1553623089;
                        bytes[1] = (byte) (seed >>> 16);
                        seed = 1759521851;
                        bytes[2] = (byte) (seed >>> 17);
                        seed = 531328856;
                        bytes[3] = (byte) (seed >>> 8);
                        seed = -1953641277;
                        bytes[4] = (byte) (seed >>> 22);
                        seed = 1633630228;
                        bytes[5] = (byte) (seed >>> 24);
                        seed = -1738293856;
                        bytes[6] = (byte) (seed >>> 16);
                        seed = 89857160;
                        bytes[7] = (byte) (seed >>> 11);
                        seed = -172183996;
                        bytes[8] = (byte) (seed >>> 18);
                        seed = -1498668113;
                        bytes[9] = (byte) (seed >>> 3);
                        seed = 484277985;
                        bytes[10] = (byte) (seed >>> 17);
                        seed = 1717373258;
                        bytes[11] = (byte) (seed >>> 14);
                        seed = -382851214;
                        bytes[12] = (byte) (seed >>> 16);
                        seed = -288627940;
                        bytes[13] = (byte) (seed >>> 3);
                        seed = -1287457691;
                        bytes[14] = (byte) (seed >>> 19);
                        seed = -754116259;
                        bytes[15] = (byte) (seed >>> 19);
                        seed = -1648883922;
                        bytes[16] = (byte) (seed >>> 18);
                        seed = -1756152118;
                        bytes[17] = (byte) (seed >>> 11);
                        seed = -1378144452;
                        bytes[18] = (byte) (seed >>> 11);
                        seed = 1452760358;
                        bytes[19] = (byte) (seed >>> 15);
                        seed = -1747001780;
                        bytes[20] = (byte) (seed >>> 9);
                        seed = 1035632821;
                        bytes[21] = (byte) (seed >>> 18);
                        seed = 137554662;
                        bytes[22] = (byte) (seed >>> 15);
                        seed = -1441949876;
                        bytes[23] = (byte) (seed >>> 7);
                        seed = 1113015656;
                        bytes[24] = (byte) (seed >>> 12);
                        seed = -617846383;
                        bytes[25] = (byte) (seed >>> 19);
                        seed = -1701349234;
                        bytes[26] = (byte) (seed >>> 8);
                        seed = 195353497;
                        bytes[27] = (byte) (seed >>> 19);
                        // The String(byte[]) constructor uses the platform default charset, and
                        // the decode step receives that result.
                        return new String(bytes);
                    }
                }.toString())
                : server.isEnterprise()
                ? StringDecoder.decode(new Object() {
                    private int seed = 0;

                    @Override
                    public final String toString() {
                        // The seeds for bytes 0 to 23 equal those of the showUrl text, the later
                        // ones differ, and six more bytes follow, making 34.
                        byte[] bytes = new byte[34];
                        seed = -1982029793;
                        bytes[0] = (byte) (seed >>> 14);
                        seed = -1553623089;
                        bytes[1] = (byte) (seed >>> 16);
                        seed = 1759521851;
                        bytes[2] = (byte) (seed >>> 17);
                        seed = 531328856;
                        bytes[3] = (byte) (seed >>> 8);
                        seed = -1953641277;
                        bytes[4] = (byte) (seed >>> 22);
                        seed = 1633630228;
                        bytes[5] = (byte) (seed >>> 24);
                        seed = -1738293856;
                        bytes[6] = (byte) (seed >>> 16);
                        seed = 89857160;
                        bytes[7] = (byte) (seed >>> 11);
                        seed = -172183996;
                        bytes[8] = (byte) (seed >>> 18);
                        seed = -1498668113;
                        bytes[9] = (byte) (seed >>> 3);
                        seed = 484277985;
                        bytes[10] = (byte) (seed >>> 17);
                        seed = 1717373258;
                        bytes[11] = (byte) (seed >>> 14);
                        seed = -382851214;
                        bytes[12] = (byte) (seed >>> 16);
                        seed = -288627940;
                        bytes[13] = (byte) (seed >>> 3);
                        seed = -1287457691;
                        bytes[14] = (byte) (seed >>> 19);
                        seed = -754116259;
                        bytes[15] = (byte) (seed >>> 19);
                        seed = -1648883922;
                        bytes[16] = (byte) (seed >>> 18);
                        seed = -1756152118;
                        bytes[17] = (byte) (seed >>> 11);
                        seed = -1378144452;
                        bytes[18] = (byte) (seed >>> 11);
                        seed = 1452760358;
                        bytes[19] = (byte) (seed >>> 15);
                        seed = -1747001780;
                        bytes[20] = (byte) (seed >>> 9);
                        seed = 1035632821;
                        bytes[21] = (byte) (seed >>> 18);
                        seed = 137554662;
                        bytes[22] = (byte) (seed >>> 15);
                        seed = -1441949876;
                        bytes[23] = (byte) (seed >>> 7);
                        seed = 1112946024;
                        bytes[24] = (byte) (seed >>> 12);
                        seed = -614176367;
                        bytes[25] = (byte) (seed >>> 19);
                        seed = -1701351538;
                        bytes[26] = (byte) (seed >>> 8);
                        seed = 195877785;
                        bytes[27] = (byte) (seed >>> 19);
                        seed = 1542232332;
                        bytes[28] = (byte) (seed >>> 6);
                        seed = 1903290373;
                        bytes[29] = (byte) (seed >>> 19);
                        seed = -1378693400;
                        bytes[30] = (byte) (seed >>> 1);
                        seed = -1722958063;
                        bytes[31] = (byte) (seed >>> 22);
                        seed = 679519473;
                        bytes[32] = (byte) (seed >>> 1);
                        seed = 231527329;
                        bytes[33] = (byte) (seed >>> 3);
                        return new String(bytes);
                    }
                }.toString())
                : StringDecoder.decode(new Object() {
                    private int seed = 0;

                    @Override
                    public final String toString() {
                        // Same scheme with 33 bytes. Seeds for bytes 0 to 19 match the other two
                        // texts. Unlike them, this result is passed to StringDecoder.decode together
                        // with the server name.
                        byte[] bytes = new byte[33];
                        seed = -1982029793;
                        bytes[0] = (byte) (seed >>> 14);
                        seed = -1553623089;
                        bytes[1] = (byte) (seed >>> 16);
                        seed = 1759521851;
                        bytes[2] = (byte) (seed >>> 17);
                        seed = 531328856;
                        bytes[3] = (byte) (seed >>> 8);
                        seed = -1953641277;
                        bytes[4] = (byte) (seed >>> 22);
                        seed = 1633630228;
                        bytes[5] = (byte) (seed >>> 24);
                        seed = -1738293856;
                        bytes[6] = (byte) (seed >>> 16);
                        seed = 89857160;
                        bytes[7] = (byte) (seed >>> 11);
                        seed = -172183996;
                        bytes[8] = (byte) (seed >>> 18);
                        seed = -1498668113;
                        bytes[9] = (byte) (seed >>> 3);
                        seed = 484277985;
                        bytes[10] = (byte) (seed >>> 17);
                        seed = 1717373258;
                        bytes[11] = (byte) (seed >>> 14);
                        seed = -382851214;
                        bytes[12] = (byte) (seed >>> 16);
                        seed = -288627940;
                        bytes[13] = (byte) (seed >>> 3);
                        seed = -1287457691;
                        bytes[14] = (byte) (seed >>> 19);
                        seed = -754116259;
                        bytes[15] = (byte) (seed >>> 19);
                        seed = -1648883922;
                        bytes[16] = (byte) (seed >>> 18);
                        seed = -1756152118;
                        bytes[17] = (byte) (seed >>> 11);
                        seed = -1378144452;
                        bytes[18] = (byte) (seed >>> 11);
                        seed = 1452760358;
                        bytes[19] = (byte) (seed >>> 15);
                        seed = -1747002804;
                        bytes[20] = (byte) (seed >>> 9);
                        seed = 1037467829;
                        bytes[21] = (byte) (seed >>> 18);
                        seed = 137784038;
                        bytes[22] = (byte) (seed >>> 15);
                        seed = -1441940916;
                        bytes[23] = (byte) (seed >>> 7);
                        seed = 1112970600;
                        bytes[24] = (byte) (seed >>> 12);
                        seed = -612079215;
                        bytes[25] = (byte) (seed >>> 19);
                        seed = -1701352306;
                        bytes[26] = (byte) (seed >>> 8);
                        seed = 187489177;
                        bytes[27] = (byte) (seed >>> 19);
                        seed = 1542228876;
                        bytes[28] = (byte) (seed >>> 6);
                        seed = 1939990533;
                        bytes[29] = (byte) (seed >>> 19);
                        seed = -1378693430;
                        bytes[30] = (byte) (seed >>> 1);
                        seed = -1643266287;
                        bytes[31] = (byte) (seed >>> 22);
                        seed = 679519465;
                        bytes[32] = (byte) (seed >>> 1);
                        return new String(bytes);
                    }
                }.toString(), server.name));
        // The field is set after super because nothing may run before it. The label code above
        // reads the constructor parameter, not this field.
        this.server = server;
    }

    @Override
    public void update(final @NotNull AnActionEvent e) {
        // Runs on a background thread (see getActionUpdateThread), so it only reads the event's
        // project and touches no Swing components. With no project the entry stays visible but
        // greyed out.
        e.getPresentation().setEnabled(e.getProject() != null);
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        // BGT tells the platform to call update off the event dispatch thread. This is allowed
        // because update needs no UI or read-action access.
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(final @NotNull AnActionEvent e) {
        // The check is repeated here because the dialog is given the project directly. Returning
        // early leaves the stored token unchanged.
        if (e.getProject() == null) {
            return;
        }
        // The same TokenState instance is used for the initial read and, through the callback
        // below, for the write, so the new token replaces the one that was shown.
        final TokenState tokenState = TokenState.getInstance();
        // The arguments are the server name, the token currently stored for this server, the
        // project, a callback that takes the chosen token, and a second callback that does
        // nothing.
        new AccountSelectionDialog(server.name,
                tokenState.getToken(server),
                e.getProject(),
                token -> {
                    // Stored under the same server object used for getToken, so the next lookup
                    // for an equal server returns this value.
                    tokenState.setToken(server, token);
                    // The dialog takes Kotlin function types, so each Java lambda must return
                    // Unit.INSTANCE explicitly.
                    return Unit.INSTANCE;
                },
                () -> Unit.INSTANCE
        ).show();
    }
}
