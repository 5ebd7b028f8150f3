/*
 * Defines an IDE action that opens AddRepoDialog for the current project. The constructor builds
 * the action's text and description by filling byte arrays inside anonymous objects, turning them
 * into strings, and passing each string through StringDecoder.decode, with no icon. update enables
 * the action only when the event carries a project. actionPerformed repeats that check before
 * showing the dialog. getInstance fetches the registered action by its id instead of constructing
 * one.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class ManageReposAction extends AnAction implements DumbAware {

    /**
     * The three arguments go to AnAction as text, description and icon. The two text strings come
     * from StringDecoder.decode, and the trailing null means no icon.
     */
    public ManageReposAction() {
        // Action text and description are stored encoded
        super(StringDecoder.decode(new Object() {
                  // The field is only scratch space that toString reuses for each step. It holds
                  // no state between calls.
                  private int state = 0;

                  @Override
                  public final String toString() {
                      // The array length fixes how many bytes reach the decoder: 16 for the text
                      // and 23 for the description.
                      byte[] result = new byte[16];
                      state = -857357658;
                      // Each step shifts an int right without sign extension, and the cast keeps
                      // only the low eight bits. For example, 0x12345678 >>> 8 is 0x123456, and
                      // (byte) of that is 0x56.
                      result[0] = (byte) (state >>> 17);
                      state = -754767275;
                      result[1] = (byte) (state >>> 11);
                      state = 12545566;
                      result[2] = (byte) (state >>> 5);
                      state = 491371620;
                      result[3] = (byte) (state >>> 10);
                      state = -438529158;
                      result[4] = (byte) (state >>> 21);
                      state = -1271150889;
                      result[5] = (byte) (state >>> 4);
                      state = -133719675;
                      result[6] = (byte) (state >>> 2);
                      state = 231847830;
                      result[7] = (byte) (state >>> 21);
                      state = 1856594365;
                      result[8] = (byte) (state >>> 8);
                      state = 1718089832;
                      result[9] = (byte) (state >>> 16);
                      state = 1019931360;
                      result[10] = (byte) (state >>> 17);
                      state = 705882237;
                      result[11] = (byte) (state >>> 12);
                      state = -1496943595;
                      result[12] = (byte) (state >>> 8);
                      state = -1292839488;
                      result[13] = (byte) (state >>> 23);
                      state = 931379873;
                      result[14] = (byte) (state >>> 20);
                      state = 1805713768;
                      result[15] = (byte) (state >>> 19);
                      // The bytes become characters using the platform default charset before they
                      // reach StringDecoder.decode.
                      return new String(result);
                  }
              }.toString()),

                StringDecoder.decode(new Object() {
                    private int state = 0;

                    @Override
                    public final String toString() {
                        // The description input is assembled the same way, one byte per
                        // shift-and-cast step, over 23 positions.
                        byte[] result = new byte[23];
                        state = -857357658;
                        result[0] = (byte) (state >>> 17);
                        state = -754767275;
                        result[1] = (byte) (state >>> 11);
                        state = 12545566;
                        result[2] = (byte) (state >>> 5);
                        state = 491371620;
                        result[3] = (byte) (state >>> 10);
                        state = -438529158;
                        result[4] = (byte) (state >>> 21);
                        state = -1271150889;
                        result[5] = (byte) (state >>> 4);
                        state = -133719675;
                        result[6] = (byte) (state >>> 2);
                        state = 231847830;
                        result[7] = (byte) (state >>> 21);
                        state = 1856594365;
                        result[8] = (byte) (state >>> 8);
                        state = 1718089832;
                        result[9] = (byte) (state >>> 16);
                        state = 1019931360;
                        result[10] = (byte) (state >>> 17);
                        state = 705882237;
                        result[11] = (byte) (state >>> 12);
                        state = -1496947691;
                        result[12] = (byte) (state >>> 8);
                        state = -1292839488;
                        result[13] = (byte) (state >>> 23);
                        state = 926136993;
                        result[14] = (byte) (state >>> 20);
                        state = 1796800872;
                        result[15] = (byte) (state >>> 19);
                        state = -1907886296;
                        result[16] = (byte) (state >>> 4);
                        state = -505767314;
                        result[17] = (byte) (state >>> 6);
                        state = -557382954;
                        result[18] = (byte) (state >>> 12);
                        state = 747063827;
                        result[19] = (byte) (state >>> 12);
                        state = 999725914;
                        result[20] = (byte) (state >>> 12);
                        state = 1892083455;
                        result[21] = (byte) (state >>> 4);
                        state = -1670478498;
                        result[22] = (byte) (state >>> 16);
                        return new String(result);
                    }
                }.toString()),

                null);
    }

    /**
     * The platform calls this on each presentation refresh. A missing project only disables the
     * action, so it stays visible but greyed out.
     */
    public void update(@NotNull AnActionEvent e) {
        // Set the availability based on whether a project is open
        final Project project = e.getProject();
        e.getPresentation()
         .setEnabled(project != null);
    }

    @NotNull
    @Override
    public ActionUpdateThread getActionUpdateThread() {
        // BGT asks the platform to call update off the UI thread, which fits because update only
        // reads the event's project and sets the enabled flag.
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        final Project project = e.getProject();
        // The project can be absent when the action runs even though update saw one earlier, so
        // the check is repeated before building the dialog.
        if (project == null) {
            return;
        }

        // A new dialog is created on every invocation, and no instance is kept between runs.
        new AddRepoDialog(project).show();
    }

    @NotNull
    public static AnAction getInstance() {
        // Looks up the action under ActionIds.MANAGE_REPOS through BeanUtil instead of calling
        // this class's constructor.
        return BeanUtil.getAction(ActionIds.MANAGE_REPOS);
    }
}
