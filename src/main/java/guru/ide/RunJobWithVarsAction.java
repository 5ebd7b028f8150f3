/*
 * Action that opens RunJobDialog for one job of an ExtendedPipeline. The job id, pipeline and a
 * canRun permission are fixed in the constructor. update combines canRun with a flag set through
 * setEnabled and with the event's project. actionPerformed creates and shows the dialog for that
 * project. It tracks no running state, so each click builds a new dialog.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public final class RunJobWithVarsAction extends AnAction implements DumbAware, Enableable {
    private final long jobId;
    @NotNull
    private final ExtendedPipeline pipeline;
    /**
     * Permission fixed at construction; setEnabled cannot override a false value.
     */
    private final boolean canRun;

    private boolean enabled = true;

    /**
     * jobId and pipeline are passed unchanged to RunJobDialog.
     */
    public RunJobWithVarsAction(long jobId, @NotNull ExtendedPipeline pipeline, boolean canRun) {
        // The first decoded string is the action text and the second its description; the Execute
        // icon matches the one RunJobActionGroup uses.
        super(
                StringDecoder.decode(new Object() {
            @Override
            public final String toString(){ int bits=0;byte[] bytes=new byte[17];bits=1790376896;bytes[0]=(byte)(bits>>>24);bits=-1212881120;bytes[1]=(byte)(bits>>>23);bits=2118932081;bytes[2]=(byte)(bits>>>13);bits=1209794930;bytes[3]=(byte)(bits>>>3);bits=-593829450;bytes[4]=(byte)(bits>>>22);bits=-924170977;bytes[5]=(byte)(bits>>>17);bits=-38168175;bytes[6]=(byte)(bits>>>18);bits=-1724037665;bytes[7]=(byte)(bits>>>5);bits=-575957340;bytes[8]=(byte)(bits>>>22);bits=409785889;bytes[9]=(byte)(bits>>>22);bits=1913812284;bytes[10]=(byte)(bits>>>24);bits=-1629046463;bytes[11]=(byte)(bits>>>17);bits=481868721;bytes[12]=(byte)(bits>>>10);bits=1755280465;bytes[13]=(byte)(bits>>>8);bits=-1884095469;bytes[14]=(byte)(bits>>>15);bits=-1450954980;bytes[15]=(byte)(bits>>>5);bits=-1378633800;bytes[16]=(byte)(bits>>>18);return new String(bytes);}
        }.toString()),
                StringDecoder.decode(new Object() {
                    @Override
                    public final String toString(){ int bits=0;byte[] bytes=new byte[24];bits=1790376896;bytes[0]=(byte)(bits>>>24);bits=-1212881120;bytes[1]=(byte)(bits>>>23);bits=2118932081;bytes[2]=(byte)(bits>>>13);bits=1209794930;bytes[3]=(byte)(bits>>>3);bits=-593829450;bytes[4]=(byte)(bits>>>22);bits=-924170977;bytes[5]=(byte)(bits>>>17);bits=-38168175;bytes[6]=(byte)(bits>>>18);bits=-1724037665;bytes[7]=(byte)(bits>>>5);bits=-575957340;bytes[8]=(byte)(bits>>>22);bits=409785889;bytes[9]=(byte)(bits>>>22);bits=1913812284;bytes[10]=(byte)(bits>>>24);bits=-1629046463;bytes[11]=(byte)(bits>>>17);bits=481868721;bytes[12]=(byte)(bits>>>10);bits=1755276369;bytes[13]=(byte)(bits>>>8);bits=-1884095469;bytes[14]=(byte)(bits>>>15);bits=-1450955140;bytes[15]=(byte)(bits>>>5);bits=-1383090248;bytes[16]=(byte)(bits>>>18);bits=1999626764;bytes[17]=(byte)(bits>>>20);bits=-1927161328;bytes[18]=(byte)(bits>>>21);bits=647771906;bytes[19]=(byte)(bits>>>14);bits=-1494693941;bytes[20]=(byte)(bits>>>17);bits=-1832016708;bytes[21]=(byte)(bits>>>10);bits=1458597686;bytes[22]=(byte)(bits>>>20);bits=1693506861;bytes[23]=(byte)(bits>>>9);return new String(bytes);}
                }.toString()),
                AllIcons.Actions.Execute
        );

        this.jobId = jobId;
        this.pipeline = pipeline;
        this.canRun = canRun;
    }

    @Override
    public final void update(@NotNull AnActionEvent e) {
        // All three conditions must hold. If canRun is false, the action stays disabled
        // whatever the enabled flag says. It is also disabled when the event carries no project.
        e.getPresentation().setEnabled(enabled && canRun && e.getProject() != null);
    }

    @NotNull
    @Override
    public final ActionUpdateThread getActionUpdateThread() {
        // update only reads fields and the event's project, so the background update thread is
        // enough.
        return ActionUpdateThread.BGT;
    }

    @Override
    public final void actionPerformed(@NotNull AnActionEvent e) {
        // Guards the dialog constructor, which takes the project; update normally keeps the action
        // disabled without one, but this method checks again before using it.
        if(e.getProject() == null){
            return;
        }

        // A new dialog is built on each click from the stored jobId and pipeline; this action does
        // nothing further after show is called.
        new RunJobDialog(jobId, pipeline, e.getProject()).show();
    }

    @Override
    public final void setEnabled(boolean enabled){
        // Stored only; the presentation changes at the next update call.
        this.enabled = enabled;
    }
}
