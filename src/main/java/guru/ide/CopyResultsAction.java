/*
 * Copies a fixed piece of text to the clipboard when invoked. The text is captured once in the
 * constructor and kept for the life of the action, so every invocation copies the same string even
 * if its source changes later. DumbAware keeps it usable during indexing. Because update is not
 * overridden, nothing in this class ever disables it.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAware;

import java.awt.datatransfer.StringSelection;

import org.jetbrains.annotations.NotNull;

public final class CopyResultsAction extends AnAction implements DumbAware {

    /**
     * Set once in the constructor and never reassigned, this is the exact string placed on the
     * clipboard.
     */
    @NotNull private final String results;

    public CopyResultsAction(@NotNull final String results) {
        // The text and description are built from inline byte arrays for each new instance.
        // AllIcons.Actions.Copy gives the action the platform's standard copy icon.
        super(
            StringDecoder.decode(new Object() { public String toString() { byte[] v = new byte[26]; v[0] = (byte)(-93913841>>>16); v[1] = (byte)(-555935141>>>6); v[2] = (byte)(-1900846645>>>11); v[3] = (byte)(1497469511>>>22); v[4] = (byte)(141605311>>>10); v[5] = (byte)(-1311104365>>>23); v[6] = (byte)(215158498>>>17); v[7] = (byte)(-589768917>>>14); v[8] = (byte)(926622762>>>11); v[9] = (byte)(1181134941>>>1); v[10] = (byte)(1664952463>>>24); v[11] = (byte)(1356832858>>>17); v[12] = (byte)(-2029802828>>>20); v[13] = (byte)(-1782862362>>>2); v[14] = (byte)(-1754451089>>>23); v[15] = (byte)(850145435>>>7); v[16] = (byte)(-2107591909>>>3); v[17] = (byte)(-1171371190>>>23); v[18] = (byte)(497311095>>>18); v[19] = (byte)(635026528>>>10); v[20] = (byte)(-360960560>>>5); v[21] = (byte)(-1951511527>>>22); v[22] = (byte)(1946494138>>>24); v[23] = (byte)(-2041398193>>>20); v[24] = (byte)(-1047750783>>>4); v[25] = (byte)(1854431087>>>21); return new String(v);}}.toString()),
            StringDecoder.decode(new Object() { public String toString() { byte[] v = new byte[33]; v[0] = (byte)(-93913841>>>16); v[1] = (byte)(-555935141>>>6); v[2] = (byte)(-1900846645>>>11); v[3] = (byte)(1497469511>>>22); v[4] = (byte)(141605311>>>10); v[5] = (byte)(-1311104365>>>23); v[6] = (byte)(215158498>>>17); v[7] = (byte)(-589768917>>>14); v[8] = (byte)(926622762>>>11); v[9] = (byte)(1181134941>>>1); v[10] = (byte)(1664952463>>>24); v[11] = (byte)(1356832858>>>17); v[12] = (byte)(-2029802828>>>20); v[13] = (byte)(-1782862362>>>2); v[14] = (byte)(-1754451089>>>23); v[15] = (byte)(850145435>>>7); v[16] = (byte)(-2107591909>>>3); v[17] = (byte)(-1171371190>>>23); v[18] = (byte)(497311095>>>18); v[19] = (byte)(635026528>>>10); v[20] = (byte)(-360960560>>>5); v[21] = (byte)(-1951511527>>>22); v[22] = (byte)(1678058682>>>24); v[23] = (byte)(-2041398193>>>20); v[24] = (byte)(-1047750863>>>4); v[25] = (byte)(1818779503>>>21); v[26] = (byte)(1670068497>>>7); v[27] = (byte)(-1141112409>>>2); v[28] = (byte)(1884885374>>>24); v[29] = (byte)(1317508789>>>21); v[30] = (byte)(-693390198>>>7); v[31] = (byte)(473536249>>>4); v[32] = (byte)(-1685251290>>>22); return new String(v);}}.toString()),
            AllIcons.Actions.Copy
        );
        this.results = results;
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        // StringSelection wraps the string as a plain-text transferable, and CopyPasteManager
        // replaces the current clipboard contents with it. An empty results string is still
        // copied, so the clipboard's previous text is replaced.
        CopyPasteManager.getInstance().setContents(new StringSelection(results));
    }

}
