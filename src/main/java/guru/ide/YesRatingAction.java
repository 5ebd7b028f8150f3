/*
 * An IDE action that, when triggered, opens in the browser a URL read from CommonTextBundle, then
 * calls markRated on a RateAware from a supplier and expires the notification passed to it through
 * handle. Both its label and the URL are bundle entries whose keys are assembled byte by byte at
 * run time. It matches NoRatingAction apart from the browser step, and the owner must call handle
 * before the action runs for the notification to be expired.
 */
package guru.ide;

import com.intellij.ide.BrowserUtil;
import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("DialogTitleCapitalization")
public final class YesRatingAction extends AnAction implements NotificationHandler {
    private @Nullable Notification notification;
    /**
     * The supplier is queried at click time, not at construction, so it decides which RateAware is
     * marked.
     */
    private @NotNull Supplier<@NotNull RateAware> rateAware;

    public YesRatingAction(final @NotNull Supplier<@NotNull RateAware> rateAware) {
        // The label key is built from twenty bytes, and the first twelve use the same constants
        // and shifts as NoRatingAction's key, so the two keys share that prefix.
        super(CommonTextBundle.getText(new Object() {
            private int value = 0;

            @Override
            public final String toString() {
                byte[] bs = new byte[20];
                value = 1281622470;
                bs[0] = (byte) (value >>> 21);
                value = -2073064229;
                bs[1] = (byte) (value >>> 16);
                value = -1430861502;
                bs[2] = (byte) (value >>> 15);
                value = -259432742;
                bs[3] = (byte) (value >>> 1);
                value = 336563423;
                bs[4] = (byte) (value >>> 1);
                value = 1411610544;
                bs[5] = (byte) (value >>> 11);
                value = -1183362715;
                bs[6] = (byte) (value >>> 19);
                value = 301155786;
                bs[7] = (byte) (value >>> 2);
                value = 587985432;
                bs[8] = (byte) (value >>> 19);
                value = 2146802976;
                bs[9] = (byte) (value >>> 6);
                value = -528928024;
                bs[10] = (byte) (value >>> 7);
                value = 1616644469;
                bs[11] = (byte) (value >>> 17);
                value = -454168798;
                bs[12] = (byte) (value >>> 5);
                value = 1159094132;
                bs[13] = (byte) (value >>> 12);
                value = -1004172849;
                bs[14] = (byte) (value >>> 2);
                value = 2133756186;
                bs[15] = (byte) (value >>> 16);
                value = -1564402396;
                bs[16] = (byte) (value >>> 6);
                value = 1708992235;
                bs[17] = (byte) (value >>> 24);
                value = -410291456;
                bs[18] = (byte) (value >>> 20);
                value = -1727844735;
                bs[19] = (byte) (value >>> 5);
                // The bytes are decoded with the platform default charset.
                return new String(bs);
            }
        }.toString()));
        this.rateAware = rateAware;
    }

    @Override
    public final void actionPerformed(final @NotNull AnActionEvent e) {
        // The URL is looked up under a fifteen-byte key that shares the same twelve-byte prefix;
        // if CommonTextBundle yields an empty string, TextBundle is tried with the same key.
        BrowserUtil.browse(CommonTextBundle.getText(new Object() {
            private int value = 0;

            @Override
            public final String toString() {
                byte[] bs = new byte[15];
                value = 1281622470;
                bs[0] = (byte) (value >>> 21);
                value = -2073064229;
                bs[1] = (byte) (value >>> 16);
                value = -1430861502;
                bs[2] = (byte) (value >>> 15);
                value = -259432742;
                bs[3] = (byte) (value >>> 1);
                value = 336563423;
                bs[4] = (byte) (value >>> 1);
                value = 1411610544;
                bs[5] = (byte) (value >>> 11);
                value = -1183362715;
                bs[6] = (byte) (value >>> 19);
                value = 301155786;
                bs[7] = (byte) (value >>> 2);
                value = 587985432;
                bs[8] = (byte) (value >>> 19);
                value = 2146802976;
                bs[9] = (byte) (value >>> 6);
                value = -528928024;
                bs[10] = (byte) (value >>> 7);
                value = 1616644469;
                bs[11] = (byte) (value >>> 17);
                value = -454168926;
                bs[12] = (byte) (value >>> 5);
                value = 1159147380;
                bs[13] = (byte) (value >>> 12);
                value = -1004172877;
                bs[14] = (byte) (value >>> 2);
                return new String(bs);
            }
        }.toString()));
        // The rating is marked and the notification expired only after the browse call returns.
        rateAware.get().markRated();

        // This step is skipped when handle was never called or was given null.
        if (notification != null) {
            notification.expire();
        }
    }

    @Override
    public final void handle(final @Nullable Notification notification) {
        this.notification = notification;
    }

    /**
     * Rejects null explicitly with a NullPointerException before replacing the supplier.
     */
    private void setRateAware(final @NotNull Supplier<@NotNull RateAware> rateAware) {
        if (rateAware == null) {
            throw new NullPointerException("rateAware is marked non-null but is null");
        }
        this.rateAware = rateAware;
    }
}
