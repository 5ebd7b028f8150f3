/*
 * Formats a date as a relative phrase in the plugin's locale.
 */
package guru.ide;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.ocpsoft.prettytime.PrettyTime;

public final class PrettyTimeUtil {

    private PrettyTimeUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    @NotNull
    public static String dateToAgo(@Nullable Date date) {
        // A null date yields an empty string rather than an exception.
        if (date == null) return "";
        // A new PrettyTime on each call measures against the current time and picks up the current
        // locale.
        PrettyTime prettyTime = new PrettyTime(TextBundle.getLocale());
        return prettyTime.format(date);
    }
}
