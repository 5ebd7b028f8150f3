/*
 * Registers an action that opens AddRepoDialog for the current project. The platform calls update
 * on a background thread, as getActionUpdateThread requests, and it enables the action only when
 * the event carries a project. actionPerformed checks for the project again before it builds the
 * dialog. DumbAware keeps the action available while the IDE is indexing.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class AddRepoAction extends AnAction implements DumbAware {

    /**
     * The first two arguments become the action's text and description. Both are made at
     * construction time by passing a byte array, built in place, through StringDecoder.decode. The
     * null third argument leaves the action without an icon.
     */
    public AddRepoAction() {
        super(
            StringDecoder.decode(new Object() { public String toString() { byte[] v = new byte[30]; v[0] = (byte)(-1855564575>>>16); v[1] = (byte)(-632257107>>>22); v[2] = (byte)(-1481624059>>>7); v[3] = (byte)(2037166759>>>13); v[4] = (byte)(1204891331>>>8); v[5] = (byte)(1664226617>>>24); v[6] = (byte)(1078799574>>>13); v[7] = (byte)(-202605351>>>13); v[8] = (byte)(-1933008490>>>17); v[9] = (byte)(777029681>>>24); v[10] = (byte)(398039111>>>6); v[11] = (byte)(-325539331>>>21); v[12] = (byte)(-815507931>>>16); v[13] = (byte)(1036749666>>>14); v[14] = (byte)(-1787519847>>>6); v[15] = (byte)(-531945026>>>11); v[16] = (byte)(953951938>>>14); v[17] = (byte)(-69017613>>>9); v[18] = (byte)(-179972672>>>13); v[19] = (byte)(-869743289>>>21); v[20] = (byte)(1546208027>>>3); v[21] = (byte)(1958394057>>>24); v[22] = (byte)(296043874>>>18); v[23] = (byte)(-966365368>>>8); v[24] = (byte)(-1402095481>>>10); v[25] = (byte)(-2065316468>>>13); v[26] = (byte)(-1043730803>>>5); v[27] = (byte)(424616414>>>22); v[28] = (byte)(1905671168>>>7); v[29] = (byte)(-2060553093>>>8); return new String(v);}}.toString()),
            StringDecoder.decode(new Object() { public String toString() { byte[] v = new byte[37]; v[0] = (byte)(-1855564575>>>16); v[1] = (byte)(-632257107>>>22); v[2] = (byte)(-1481624059>>>7); v[3] = (byte)(2037166759>>>13); v[4] = (byte)(1204891331>>>8); v[5] = (byte)(1664226617>>>24); v[6] = (byte)(1078799574>>>13); v[7] = (byte)(-202605351>>>13); v[8] = (byte)(-1933008490>>>17); v[9] = (byte)(777029681>>>24); v[10] = (byte)(398039111>>>6); v[11] = (byte)(-325539331>>>21); v[12] = (byte)(-815507931>>>16); v[13] = (byte)(1036749666>>>14); v[14] = (byte)(-1787519847>>>6); v[15] = (byte)(-531945026>>>11); v[16] = (byte)(953951938>>>14); v[17] = (byte)(-69017613>>>9); v[18] = (byte)(-179972672>>>13); v[19] = (byte)(-869743289>>>21); v[20] = (byte)(1546208027>>>3); v[21] = (byte)(1958394057>>>24); v[22] = (byte)(296043874>>>18); v[23] = (byte)(-966365368>>>8); v[24] = (byte)(-1402095481>>>10); v[25] = (byte)(-2065316468>>>13); v[26] = (byte)(-1043731315>>>5); v[27] = (byte)(424616414>>>22); v[28] = (byte)(1905670528>>>7); v[29] = (byte)(-2060557445>>>8); v[30] = (byte)(-1868079986>>>6); v[31] = (byte)(647535439>>>3); v[32] = (byte)(-18804897>>>17); v[33] = (byte)(-2078474105>>>14); v[34] = (byte)(287533405>>>8); v[35] = (byte)(1120632471>>>11); v[36] = (byte)(719767278>>>4); return new String(v);}}.toString()),
            null
        );
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
        final Project project = e.getProject();
        // Only the enabled flag changes and visibility is left alone, so with no project the item
        // shows greyed out instead of disappearing.
        e.getPresentation().setEnabled(project != null);
    }

    @Override @NotNull
    public ActionUpdateThread getActionUpdateThread() {
        // BGT runs update off the UI thread, so update should only read from the event and must
        // not touch Swing components.
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        final Project project = e.getProject();
        // The check is repeated because the state computed in update can be stale when the action
        // fires, and the dialog needs a non-null project.
        if (project == null) return;

        // A new dialog is built on every invocation, so nothing carries over between runs.
        new AddRepoDialog(project).show();
    }

}
