/*
 * An IDE action that, when triggered, calls markRated on a RateAware obtained from a supplier and
 * then expires the notification handed to it through handle. The owner must call handle before the
 * action runs for the expiry to happen, or only the rating is marked. Its label is the
 * CommonTextBundle entry whose key is assembled at run time.
 */
package guru.ide;

import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("DialogTitleCapitalization")
public final class NoRatingAction extends AnAction implements NotificationHandler {
    private @Nullable Notification notification;
    /**
     * The supplier is resolved on each action rather than at construction, so the RateAware it
     * returns at click time is the one that gets marked.
     */
    private @NotNull Supplier<@NotNull RateAware> rateAware;

    public NoRatingAction(final @NotNull Supplier<@NotNull RateAware> rateAware) {
        // The action text is the bundle entry whose key this anonymous object builds in toString
        // from nineteen bytes, each the low eight bits of a constant shifted right.
        super(CommonTextBundle.getText(new Object() {
            private int value = 0;

            @Override
            public final String toString() {
                byte[] bs = new byte[19];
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
                value = -454169150;
                bs[12] = (byte) (value >>> 5);
                value = 1159135092;
                bs[13] = (byte) (value >>> 12);
                value = -1004173125;
                bs[14] = (byte) (value >>> 2);
                value = 2138343706;
                bs[15] = (byte) (value >>> 16);
                value = -1564403356;
                bs[16] = (byte) (value >>> 6);
                value = 2027759339;
                bs[17] = (byte) (value >>> 24);
                value = -414485760;
                bs[18] = (byte) (value >>> 20);
                // The bytes are decoded with the platform default charset.
                return new String(bs);
            }
        }.toString()));
        this.rateAware = rateAware;
    }

    @Override
    public final void actionPerformed(final @NotNull AnActionEvent e) {
        rateAware.get().markRated();

        // This is null when handle was never called or was given null, and then nothing is
        // expired.
        if (notification != null) {
            notification.expire();
        }
    }

    @Override
    public final void handle(final @Nullable Notification notification) {
        this.notification = notification;
    }

    private void setRateAware(final @NotNull Supplier<@NotNull RateAware> rateAware) {
        if (rateAware == null) {
            throw new NullPointerException("rateAware is marked non-null but is null");
        }
        this.rateAware = rateAware;
    }
}
