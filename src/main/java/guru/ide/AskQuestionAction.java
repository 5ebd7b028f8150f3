/*
 * Defines an IDE action that stays usable during indexing because it implements DumbAware. Its
 * text and description are set once at construction, and running it opens a browser on a fixed
 * address. Each of these strings comes from an anonymous object whose toString fills a byte array
 * from shifted integer constants; that result is then passed through StringDecoder.decode before
 * use. getInstance does not construct the action but looks it up by ActionIds.ASK_QUESTION through
 * BeanUtil, so callers share the registered instance.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public final class AskQuestionAction extends AnAction implements DumbAware {
    /**
     * Hands three values to the AnAction constructor: the decoded text, the decoded description
     * and the platform help icon. No fields of this class are set, so the action carries no
     * per-instance state beyond what AnAction keeps.
     */
    public AskQuestionAction() {
        super(StringDecoder.decode(new Object() {
            // Scratch holder that is overwritten before every byte. Each byte keeps only the low
            // eight bits of the constant shifted right without sign extension, so higher bits
            // beyond the shift plus eight do not affect the result.
            private int value = 0;

            @Override
            public String toString() {
                // The array length fixes the input handed to StringDecoder.decode at 17 bytes;
                // changing a constant or shift changes the decoded text.
                byte[] bytes = new byte[17];
                value = 1777232649;
                bytes[0] = (byte) (value >>> 3);
                value = -290622589;
                bytes[1] = (byte) (value >>> 8);
                value = -2035022578;
                bytes[2] = (byte) (value >>> 20);
                value = -443082040;
                bytes[3] = (byte) (value >>> 15);
                value = -910633038;
                bytes[4] = (byte) (value >>> 15);
                value = 1537965553;
                bytes[5] = (byte) (value >>> 19);
                value = 358820809;
                bytes[6] = (byte) (value >>> 11);
                value = -1136829219;
                bytes[7] = (byte) (value >>> 6);
                value = -1720803736;
                bytes[8] = (byte) (value >>> 13);
                value = 548777383;
                bytes[9] = (byte) (value >>> 2);
                value = -1878685954;
                bytes[10] = (byte) (value >>> 4);
                value = 616294117;
                bytes[11] = (byte) (value >>> 4);
                value = -1651024598;
                bytes[12] = (byte) (value >>> 15);
                value = 440856809;
                bytes[13] = (byte) (value >>> 1);
                value = -647887406;
                bytes[14] = (byte) (value >>> 22);
                value = -887976180;
                bytes[15] = (byte) (value >>> 5);
                value = 1171332711;
                bytes[16] = (byte) (value >>> 18);
                // new String(bytes) uses the platform default charset; the result is only an
                // intermediate value passed to StringDecoder.decode.
                return new String(bytes);
            }
        }.toString()), StringDecoder.decode(new Object() {
            private int value = 0;

            @Override
            public String toString() {
                // The first 13 entries below reuse the same constants and shifts as the text
                // above, so the text and description inputs share a 13-byte prefix before
                // decoding.
                byte[] bytes = new byte[24];
                value = 1777232649;
                bytes[0] = (byte) (value >>> 3);
                value = -290622589;
                bytes[1] = (byte) (value >>> 8);
                value = -2035022578;
                bytes[2] = (byte) (value >>> 20);
                value = -443082040;
                bytes[3] = (byte) (value >>> 15);
                value = -910633038;
                bytes[4] = (byte) (value >>> 15);
                value = 1537965553;
                bytes[5] = (byte) (value >>> 19);
                value = 358820809;
                bytes[6] = (byte) (value >>> 11);
                value = -1136829219;
                bytes[7] = (byte) (value >>> 6);
                value = -1720803736;
                bytes[8] = (byte) (value >>> 13);
                value = 548777383;
                bytes[9] = (byte) (value >>> 2);
                value = -1878685954;
                bytes[10] = (byte) (value >>> 4);
                value = 616294117;
                bytes[11] = (byte) (value >>> 4);
                value = -1651024598;
                bytes[12] = (byte) (value >>> 15);
                value = 440856777;
                bytes[13] = (byte) (value >>> 1);
                value = -647887406;
                bytes[14] = (byte) (value >>> 22);
                value = -887976340;
                bytes[15] = (byte) (value >>> 5);
                value = 1166876263;
                bytes[16] = (byte) (value >>> 18);
                value = 291542824;
                bytes[17] = (byte) (value >>> 4);
                value = -572891000;
                bytes[18] = (byte) (value >>> 14);
                value = 245313031;
                bytes[19] = (byte) (value >>> 5);
                value = -722969663;
                bytes[20] = (byte) (value >>> 17);
                value = 220432159;
                bytes[21] = (byte) (value >>> 21);
                value = 1825779176;
                bytes[22] = (byte) (value >>> 5);
                value = -807005324;
                bytes[23] = (byte) (value >>> 3);
                return new String(bytes);
            }
        }.toString()), AllIcons.Actions.Help);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // The address is rebuilt and decoded on every click and handed to BrowserUtil.browse. The
        // event is not consulted, so the action behaves the same in every project and context.
        BrowserUtil.browse(StringDecoder.decode(new Object() {
            private int value = 0;

            @Override
            public String toString() {
                // This 16-byte input also shares its first 13 constants and shifts with the two
                // constructor strings.
                byte[] bytes = new byte[16];
                value = 1777232649;
                bytes[0] = (byte) (value >>> 3);
                value = -290622589;
                bytes[1] = (byte) (value >>> 8);
                value = -2035022578;
                bytes[2] = (byte) (value >>> 20);
                value = -443082040;
                bytes[3] = (byte) (value >>> 15);
                value = -910633038;
                bytes[4] = (byte) (value >>> 15);
                value = 1537965553;
                bytes[5] = (byte) (value >>> 19);
                value = 358820809;
                bytes[6] = (byte) (value >>> 11);
                value = -1136829219;
                bytes[7] = (byte) (value >>> 6);
                value = -1720803736;
                bytes[8] = (byte) (value >>> 13);
                value = 548777383;
                bytes[9] = (byte) (value >>> 2);
                value = -1878685954;
                bytes[10] = (byte) (value >>> 4);
                value = 616294117;
                bytes[11] = (byte) (value >>> 4);
                value = -1651024598;
                bytes[12] = (byte) (value >>> 15);
                value = 440856811;
                bytes[13] = (byte) (value >>> 1);
                value = -593361454;
                bytes[14] = (byte) (value >>> 22);
                value = -887976564;
                bytes[15] = (byte) (value >>> 5);
                return new String(bytes);
            }
        }.toString()));
    }

    /**
     * Returns the instance registered under ActionIds.ASK_QUESTION via BeanUtil.getAction rather
     * than a new object; GitLabToolWindowFactory puts this instance in its title bar.
     */
    @NotNull
    public static AnAction getInstance() {
        return BeanUtil.getAction(ActionIds.ASK_QUESTION);
    }
}
