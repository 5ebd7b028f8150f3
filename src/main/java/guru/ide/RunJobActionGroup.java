/*
 * Builds a popup menu entry that holds the run-job actions passed to its constructor, with text
 * and description from StringDecoder.decode and the Execute icon. A caller can grey out the whole
 * entry through setEnabled, which update then reports on the presentation.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Popup group that gathers run-job actions under one entry with the Execute icon. Its enabled
 * state comes only from the flag set through setEnabled, not from its children.
 */
public final class RunJobActionGroup extends DefaultActionGroup implements Enableable {
    private boolean enabled = true;

    public RunJobActionGroup(@NotNull AnAction... actions) {
        super(
                StringDecoder.decode(new Object() {
                    @Override
                    public final String toString(){ int bits=0;byte[] bytes=new byte[16];bits=-518356911;bytes[0]=(byte)(bits>>>14);bits=-1418770311;bytes[1]=(byte)(bits>>>16);bits=-867178635;bytes[2]=(byte)(bits>>>21);bits=-1817610312;bytes[3]=(byte)(bits>>>11);bits=-953284929;bytes[4]=(byte)(bits>>>20);bits=82523070;bytes[5]=(byte)(bits>>>17);bits=-842802292;bytes[6]=(byte)(bits>>>6);bits=478661818;bytes[7]=(byte)(bits>>>2);bits=-803562108;bytes[8]=(byte)(bits>>>2);bits=650436391;bytes[9]=(byte)(bits>>>20);bits=1531811033;bytes[10]=(byte)(bits>>>13);bits=774439053;bytes[11]=(byte)(bits>>>24);bits=927439331;bytes[12]=(byte)(bits>>>20);bits=-1496108412;bytes[13]=(byte)(bits>>>7);bits=1564074555;bytes[14]=(byte)(bits>>>10);bits=-1167127560;bytes[15]=(byte)(bits>>>23);return new String(bytes);}
                }.toString()),
                StringDecoder.decode(new Object() {
                    @Override
                    public final String toString(){ int bits=0;byte[] bytes=new byte[23];bits=-518356911;bytes[0]=(byte)(bits>>>14);bits=-1418770311;bytes[1]=(byte)(bits>>>16);bits=-867178635;bytes[2]=(byte)(bits>>>21);bits=-1817610312;bytes[3]=(byte)(bits>>>11);bits=-953284929;bytes[4]=(byte)(bits>>>20);bits=82523070;bytes[5]=(byte)(bits>>>17);bits=-842802292;bytes[6]=(byte)(bits>>>6);bits=478661818;bytes[7]=(byte)(bits>>>2);bits=-803562108;bytes[8]=(byte)(bits>>>2);bits=650436391;bytes[9]=(byte)(bits>>>20);bits=1531811033;bytes[10]=(byte)(bits>>>13);bits=774439053;bytes[11]=(byte)(bits>>>24);bits=910662115;bytes[12]=(byte)(bits>>>20);bits=-1496108412;bytes[13]=(byte)(bits>>>7);bits=1564069435;bytes[14]=(byte)(bits>>>10);bits=-1309733896;bytes[15]=(byte)(bits>>>23);bits=481187879;bytes[16]=(byte)(bits>>>13);bits=-139668877;bytes[17]=(byte)(bits>>>9);bits=1666975475;bytes[18]=(byte)(bits>>>14);bits=-1579728767;bytes[19]=(byte)(bits>>>12);bits=-1265907409;bytes[20]=(byte)(bits>>>23);bits=-1437870347;bytes[21]=(byte)(bits>>>4);bits=-435302594;bytes[22]=(byte)(bits>>>13);return new String(bytes);}
                }.toString()),
                AllIcons.Actions.Execute
        );

        // Popup mode shows the children in a submenu under this entry instead of inline in the
        // parent menu.
        setPopup(true);

        // The actions are added in the order given; an empty array yields an empty submenu.
        addAll(actions);
    }

    @Override
    public final void update(@NotNull AnActionEvent e) {
        // Unlike the run and cancel actions, no project check is made, so with enabled true the
        // entry stays clickable even when the event has no project.
        e.getPresentation().setEnabled(enabled);
    }


    @NotNull
    @Override
    public final ActionUpdateThread getActionUpdateThread() {
        // update only reads the enabled field, so it can run on the background update thread.
        return ActionUpdateThread.BGT;
    }

    @Override
    public final void setEnabled(boolean enabled){
        // Stored only; the presentation changes at the next update call.
        this.enabled = enabled;
    }
}
