/*
 * Toolbar or menu action that asks PipelineService to cancel one ExtendedPipeline for the event's
 * project. The constructor fixes the pipeline and whether cancelling is allowed at all. A caller
 * can switch the action off later through setEnabled, and the running flag blocks a second request
 * until the service calls back. update combines these three flags with the project to decide
 * whether the action can be clicked, and actionPerformed sets running before handing the request
 * to the service.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public final class CancelPipelineAction extends AnAction implements DumbAware, Enableable {
    @NotNull
    private final ExtendedPipeline pipeline;
    /**
     * Fixed at construction; when false, no later call can enable the action.
     */
    private final boolean cancelable;

    private boolean enabled = true;
    /**
     * True from the moment a cancel request is sent until the service runs the completion
     * callback, keeping the action disabled so the same pipeline is not asked to cancel twice.
     */
    private boolean running = false;

    public CancelPipelineAction(@NotNull ExtendedPipeline pipeline, boolean cancelable) {
        // The two StringDecoder.decode results become the action's text and description, in that
        // order, and Suspend is its icon.
        super(
                StringDecoder.decode(new Object() {
                    @Override
                    public final String toString(){ int bits=0;byte[] bytes=new byte[20];bits=-1385139264;bytes[0]=(byte)(bits>>>16);bits=-23377159;bytes[1]=(byte)(bits>>>11);bits=1885659307;bytes[2]=(byte)(bits>>>24);bits=-401380172;bytes[3]=(byte)(bits>>>5);bits=918650987;bytes[4]=(byte)(bits>>>20);bits=-1607170606;bytes[5]=(byte)(bits>>>15);bits=2094817024;bytes[6]=(byte)(bits>>>17);bits=-1634626157;bytes[7]=(byte)(bits>>>10);bits=295270353;bytes[8]=(byte)(bits>>>11);bits=-524776344;bytes[9]=(byte)(bits>>>5);bits=1882269215;bytes[10]=(byte)(bits>>>4);bits=1625013954;bytes[11]=(byte)(bits>>>14);bits=-491680563;bytes[12]=(byte)(bits>>>15);bits=1285943945;bytes[13]=(byte)(bits>>>21);bits=-1920276466;bytes[14]=(byte)(bits>>>21);bits=1856358297;bytes[15]=(byte)(bits>>>13);bits=-173584703;bytes[16]=(byte)(bits>>>12);bits=853641084;bytes[17]=(byte)(bits>>>23);bits=-1361099838;bytes[18]=(byte)(bits>>>3);bits=1956895122;bytes[19]=(byte)(bits>>>24);return new String(bytes);}
                }.toString()),
                StringDecoder.decode(new Object() {
                    @Override
                    public final String toString(){ int bits=0;byte[] bytes=new byte[27];bits=-1385139264;bytes[0]=(byte)(bits>>>16);bits=-23377159;bytes[1]=(byte)(bits>>>11);bits=1885659307;bytes[2]=(byte)(bits>>>24);bits=-401380172;bytes[3]=(byte)(bits>>>5);bits=918650987;bytes[4]=(byte)(bits>>>20);bits=-1607170606;bytes[5]=(byte)(bits>>>15);bits=2094817024;bytes[6]=(byte)(bits>>>17);bits=-1634626157;bytes[7]=(byte)(bits>>>10);bits=295270353;bytes[8]=(byte)(bits>>>11);bits=-524776344;bytes[9]=(byte)(bits>>>5);bits=1882269215;bytes[10]=(byte)(bits>>>4);bits=1625013954;bytes[11]=(byte)(bits>>>14);bits=-491680563;bytes[12]=(byte)(bits>>>15);bits=1285943945;bytes[13]=(byte)(bits>>>21);bits=-1920276466;bytes[14]=(byte)(bits>>>21);bits=1856358297;bytes[15]=(byte)(bits>>>13);bits=-173650239;bytes[16]=(byte)(bits>>>12);bits=853641084;bytes[17]=(byte)(bits>>>23);bits=-1361099878;bytes[18]=(byte)(bits>>>3);bits=1671682450;bytes[19]=(byte)(bits>>>24);bits=-258083025;bytes[20]=(byte)(bits>>>4);bits=-1262752059;bytes[21]=(byte)(bits>>>23);bits=-600208832;bytes[22]=(byte)(bits>>>22);bits=1156376764;bytes[23]=(byte)(bits>>>9);bits=329526692;bytes[24]=(byte)(bits>>>2);bits=-1456619612;bytes[25]=(byte)(bits>>>10);bits=1303859278;bytes[26]=(byte)(bits>>>15);return new String(bytes);}
                }.toString()),
                AllIcons.Actions.Suspend
        );

        this.pipeline = pipeline;
        this.cancelable = cancelable;
    }

    @Override
    public final void update(@NotNull AnActionEvent e) {
        // All four conditions must hold. With cancelable false the action is never enabled.
        e.getPresentation().setEnabled(enabled && cancelable && !running && e.getProject() != null);
    }

    @NotNull
    @Override
    public final ActionUpdateThread getActionUpdateThread() {
        // update is called on a background thread, which works here because it only reads this
        // object's fields and the event's project.
        return ActionUpdateThread.BGT;
    }

    @Override
    public final void actionPerformed(@NotNull AnActionEvent e) {
        // update already disables the action without a project, but the project is also needed to
        // look up PipelineService, so the check is repeated here.
        if(e.getProject() == null){
            return;
        }

        // Set before the call so update greys out the action even if the service returns at once;
        // the lambda clears it again, and if the callback never runs the action stays disabled.
        running = true;
        PipelineService.getInstance(e.getProject()).cancelPipeline(pipeline, () -> running = false);
    }

    @Override
    public final void setEnabled(boolean enabled){
        // Only stores the flag; the change becomes visible at the next update call.
        this.enabled = enabled;
    }
}
