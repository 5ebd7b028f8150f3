/*
 * Turns second and millisecond durations and java.util.Date values into display strings, and
 * computes the millis between two dates. Its patterns and regexes are private constants built
 * once, when the class initialises, from byte arrays filled inside anonymous objects' toString
 * methods; three of them are also passed through StringDecoder.decode. secondsToHMS and dateToTime
 * share TIME_FORMAT, the first using it as a DurationFormatUtils pattern and the second as a
 * SimpleDateFormat pattern. msToExtendedHMS formats with DURATION_PATTERN and then removes the
 * matches of two regexes in a fixed order. Null input gives an empty string, or null from
 * elapsedMillis, and the two duration formatters also log a warning for negative input and return
 * an empty string.
 */
package guru.ide;

import com.intellij.openapi.diagnostic.Logger;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utilities for converting durations and java.util.Date values to String.
 */
public final class DateTimeUtil {

    /**
     * Used only for the warnings that the two duration formatters log when given a negative input.
     */
    private static final Logger log = Logger.getInstance(DateTimeUtil.class);

    /**
     * Millis in 1 second
     */
    public static final long ONE_SECOND_MILLIS = Duration.ofSeconds(1L).toMillis();

    /**
     * The format used for display of time.
     */
    @NotNull
    private static final String TIME_FORMAT = new Object() {
        // Scratch holder reused for every byte below; it has no meaning between assignments.
        private int t;
        public String toString() {
            // Each byte is the low eight bits of an int after an unsigned right shift, since the
            // cast drops every higher bit; for instance 0x1234 >>> 4 is 0x123 and the cast keeps
            // 0x23.
            byte[] buf = new byte[8];
            t = -1823175520;
            buf[0] = (byte) (t >>> 12);
            t = -797670258;
            buf[1] = (byte) (t >>> 12);
            t = 638786869;
            buf[2] = (byte) (t >>> 7);
            t = 370893236;
            buf[3] = (byte) (t >>> 14);
            t = 21608211;
            buf[4] = (byte) (t >>> 10);
            t = 664486824;
            buf[5] = (byte) (t >>> 4);
            t = -1092161267;
            buf[6] = (byte) (t >>> 17);
            t = -1686913713;
            buf[7] = (byte) (t >>> 16);
            // The String(byte[]) constructor decodes with the platform default charset, so bytes
            // outside ASCII could read differently on differently configured JVMs.
            return new String(buf);
        }
    }.toString();

    /**
     * Pattern used to format durations given in millis.
     */
    @NotNull
    private static final String DURATION_PATTERN = StringDecoder.decode(new Object() {
        // Same scratch-holder scheme as TIME_FORMAT, but the raw string returned here is handed to
        // StringDecoder.decode before it is stored.
        private int t;
        public String toString() {
            // Thirty-two bytes are filled in index order, each from its own int and shift amount.
            byte[] buf = new byte[32];
            t = -1823064928;
            buf[0] = (byte) (t >>> 12);
            t = -797510514;
            buf[1] = (byte) (t >>> 12);
            t = 638793397;
            buf[2] = (byte) (t >>> 7);
            t = 370893236;
            buf[3] = (byte) (t >>> 14);
            t = 21610259;
            buf[4] = (byte) (t >>> 10);
            t = 664487656;
            buf[5] = (byte) (t >>> 4);
            t = -1101205235;
            buf[6] = (byte) (t >>> 17);
            t = -1687896753;
            buf[7] = (byte) (t >>> 16);
            t = 453899585;
            buf[8] = (byte) (t >>> 19);
            t = -243633111;
            buf[9] = (byte) (t >>> 8);
            t = -640838268;
            buf[10] = (byte) (t >>> 10);
            t = -879589319;
            buf[11] = (byte) (t >>> 22);
            t = -822965058;
            buf[12] = (byte) (t >>> 5);
            t = 465963493;
            buf[13] = (byte) (t >>> 19);
            t = -1170984211;
            buf[14] = (byte) (t >>> 23);
            t = -1068407410;
            buf[15] = (byte) (t >>> 8);
            t = -1738754332;
            buf[16] = (byte) (t >>> 4);
            t = -242070007;
            buf[17] = (byte) (t >>> 18);
            t = -1756456146;
            buf[18] = (byte) (t >>> 3);
            t = -1693774704;
            buf[19] = (byte) (t >>> 5);
            t = -74139055;
            buf[20] = (byte) (t >>> 10);
            t = 1988310290;
            buf[21] = (byte) (t >>> 20);
            t = -1324951723;
            buf[22] = (byte) (t >>> 12);
            t = 1361998114;
            buf[23] = (byte) (t >>> 13);
            t = -121935083;
            buf[24] = (byte) (t >>> 18);
            t = 1880918082;
            buf[25] = (byte) (t >>> 24);
            t = 17684555;
            buf[26] = (byte) (t >>> 6);
            t = 256227911;
            buf[27] = (byte) (t >>> 7);
            t = 781959646;
            buf[28] = (byte) (t >>> 21);
            t = -1987969334;
            buf[29] = (byte) (t >>> 1);
            t = -1808173310;
            buf[30] = (byte) (t >>> 15);
            t = -1370563668;
            buf[31] = (byte) (t >>> 6);
            // This raw result is only an intermediate value; the stored pattern is whatever
            // StringDecoder.decode returns for it.
            return new String(buf);
        }
    }.toString());

    /**
     * First regex whose matches are removed from a formatted duration.
     */
    @NotNull
    private static final String FIRST_STRIP_REGEX = StringDecoder.decode(new Object() {
        // Built the same way as DURATION_PATTERN and decoded the same way; msToExtendedHMS applies
        // this regex first.
        private int t;
        public String toString() {
            // Twenty-nine bytes, each taken from its own shifted int.
            byte[] buf = new byte[29];
            t = -1823064928;
            buf[0] = (byte) (t >>> 12);
            t = -797510514;
            buf[1] = (byte) (t >>> 12);
            t = 638793397;
            buf[2] = (byte) (t >>> 7);
            t = 370893236;
            buf[3] = (byte) (t >>> 14);
            t = 21610259;
            buf[4] = (byte) (t >>> 10);
            t = 664487656;
            buf[5] = (byte) (t >>> 4);
            t = -1101205235;
            buf[6] = (byte) (t >>> 17);
            t = -1687896753;
            buf[7] = (byte) (t >>> 16);
            t = 453899585;
            buf[8] = (byte) (t >>> 19);
            t = -243633111;
            buf[9] = (byte) (t >>> 8);
            t = -640838268;
            buf[10] = (byte) (t >>> 10);
            t = -879589319;
            buf[11] = (byte) (t >>> 22);
            t = -822964386;
            buf[12] = (byte) (t >>> 5);
            t = 456002021;
            buf[13] = (byte) (t >>> 19);
            t = -1187761427;
            buf[14] = (byte) (t >>> 23);
            t = -1068404850;
            buf[15] = (byte) (t >>> 8);
            t = -1738755356;
            buf[16] = (byte) (t >>> 4);
            t = -241021431;
            buf[17] = (byte) (t >>> 18);
            t = -1756456066;
            buf[18] = (byte) (t >>> 3);
            t = -1693774160;
            buf[19] = (byte) (t >>> 5);
            t = -74069423;
            buf[20] = (byte) (t >>> 10);
            t = 1927492882;
            buf[21] = (byte) (t >>> 20);
            t = -1324939435;
            buf[22] = (byte) (t >>> 12);
            t = 1361850658;
            buf[23] = (byte) (t >>> 13);
            t = -103585003;
            buf[24] = (byte) (t >>> 18);
            t = 1948026946;
            buf[25] = (byte) (t >>> 24);
            t = 17684811;
            buf[26] = (byte) (t >>> 6);
            t = 256227655;
            buf[27] = (byte) (t >>> 7);
            t = 769376734;
            buf[28] = (byte) (t >>> 21);
            // Returned raw and then passed to StringDecoder.decode, like the other decoded
            // constants.
            return new String(buf);
        }
    }.toString());

    /**
     * Second regex whose matches are removed from a formatted duration.
     */
    @NotNull
    private static final String SECOND_STRIP_REGEX = StringDecoder.decode(new Object() {
        // Built and decoded like FIRST_STRIP_REGEX; msToExtendedHMS applies it to the output of
        // the first removal, so reordering the two calls can change the result.
        private int t;
        public String toString() {
            // Twenty-eight bytes, assembled with the same truncating shifts.
            byte[] buf = new byte[28];
            t = -1823064928;
            buf[0] = (byte) (t >>> 12);
            t = -797510514;
            buf[1] = (byte) (t >>> 12);
            t = 638793397;
            buf[2] = (byte) (t >>> 7);
            t = 370893236;
            buf[3] = (byte) (t >>> 14);
            t = 21610259;
            buf[4] = (byte) (t >>> 10);
            t = 664487656;
            buf[5] = (byte) (t >>> 4);
            t = -1101205235;
            buf[6] = (byte) (t >>> 17);
            t = -1687896753;
            buf[7] = (byte) (t >>> 16);
            t = 453899585;
            buf[8] = (byte) (t >>> 19);
            t = -243633111;
            buf[9] = (byte) (t >>> 8);
            t = -640838268;
            buf[10] = (byte) (t >>> 10);
            t = -879589319;
            buf[11] = (byte) (t >>> 22);
            t = -822964386;
            buf[12] = (byte) (t >>> 5);
            t = 456002021;
            buf[13] = (byte) (t >>> 19);
            t = -1187761427;
            buf[14] = (byte) (t >>> 23);
            t = -1068404850;
            buf[15] = (byte) (t >>> 8);
            t = -1738755356;
            buf[16] = (byte) (t >>> 4);
            t = -239710711;
            buf[17] = (byte) (t >>> 18);
            t = -1756456114;
            buf[18] = (byte) (t >>> 3);
            t = -1693774384;
            buf[19] = (byte) (t >>> 5);
            t = -74139055;
            buf[20] = (byte) (t >>> 10);
            t = 1996698898;
            buf[21] = (byte) (t >>> 20);
            t = -1325000875;
            buf[22] = (byte) (t >>> 12);
            t = 1362006306;
            buf[23] = (byte) (t >>> 13);
            t = -103585003;
            buf[24] = (byte) (t >>> 18);
            t = 1696368706;
            buf[25] = (byte) (t >>> 24);
            t = 17685643;
            buf[26] = (byte) (t >>> 6);
            t = 256227143;
            buf[27] = (byte) (t >>> 7);
            // The decoded form of this value becomes the second regex.
            return new String(buf);
        }
    }.toString());

    /**
     * Returns the given number of seconds formatted with the time format,
     * or an empty string for null or negative input.
     */
    @NotNull
    public static String secondsToHMS(@Nullable final Integer seconds) {
        // Null is treated as "nothing to show" rather than as zero, so callers get an empty string
        // instead of a formatted zero duration.
        if (seconds==null) {
            return "";
        }
        //Extra trap for when this util is called with negative durations
        if (seconds < 0) {
            // The warning text is rebuilt from its byte array on every negative call, not cached
            // in a constant.
            log.warn(new Object() {
                private int t;
                public String toString() {
                    // Forty-seven bytes assembled with the same truncating-shift scheme as the
                    // class constants.
                    byte[] buf = new byte[47];
                    t = -1823183712;
                    buf[0] = (byte) (t >>> 12);
                    t = -797567858;
                    buf[1] = (byte) (t >>> 12);
                    t = 638792885;
                    buf[2] = (byte) (t >>> 7);
                    t = 370876852;
                    buf[3] = (byte) (t >>> 14);
                    t = 21600019;
                    buf[4] = (byte) (t >>> 10);
                    t = 664487496;
                    buf[5] = (byte) (t >>> 4);
                    t = -1103040243;
                    buf[6] = (byte) (t >>> 17);
                    t = -1686848177;
                    buf[7] = (byte) (t >>> 16);
                    t = 461239617;
                    buf[8] = (byte) (t >>> 19);
                    t = -243654615;
                    buf[9] = (byte) (t >>> 8);
                    t = -640837244;
                    buf[10] = (byte) (t >>> 10);
                    t = -606959559;
                    buf[11] = (byte) (t >>> 22);
                    t = -822964642;
                    buf[12] = (byte) (t >>> 5);
                    t = 460196325;
                    buf[13] = (byte) (t >>> 19);
                    t = -1330367763;
                    buf[14] = (byte) (t >>> 23);
                    t = -1068403570;
                    buf[15] = (byte) (t >>> 8);
                    t = -1738755580;
                    buf[16] = (byte) (t >>> 4);
                    t = -238137847;
                    buf[17] = (byte) (t >>> 18);
                    t = -1756456146;
                    buf[18] = (byte) (t >>> 3);
                    t = -1693774736;
                    buf[19] = (byte) (t >>> 5);
                    t = -74072495;
                    buf[20] = (byte) (t >>> 10);
                    t = 1994601746;
                    buf[21] = (byte) (t >>> 20);
                    t = -1324988587;
                    buf[22] = (byte) (t >>> 12);
                    t = 1361998114;
                    buf[23] = (byte) (t >>> 13);
                    t = -125605099;
                    buf[24] = (byte) (t >>> 18);
                    t = 1679591490;
                    buf[25] = (byte) (t >>> 24);
                    t = 17685835;
                    buf[26] = (byte) (t >>> 6);
                    t = 256225991;
                    buf[27] = (byte) (t >>> 7);
                    t = 605798878;
                    buf[28] = (byte) (t >>> 21);
                    t = -1987969304;
                    buf[29] = (byte) (t >>> 1);
                    t = -1808271614;
                    buf[30] = (byte) (t >>> 15);
                    t = -1370568660;
                    buf[31] = (byte) (t >>> 6);
                    t = -610373936;
                    buf[32] = (byte) (t >>> 22);
                    t = -661234317;
                    buf[33] = (byte) (t >>> 12);
                    t = -716800060;
                    buf[34] = (byte) (t >>> 12);
                    t = 1629719554;
                    buf[35] = (byte) (t >>> 24);
                    t = -1240679906;
                    buf[36] = (byte) (t >>> 7);
                    t = -615999278;
                    buf[37] = (byte) (t >>> 1);
                    t = -10001889;
                    buf[38] = (byte) (t >>> 12);
                    t = -1803046191;
                    buf[39] = (byte) (t >>> 7);
                    t = 1913506502;
                    buf[40] = (byte) (t >>> 20);
                    t = -1291603142;
                    buf[41] = (byte) (t >>> 11);
                    t = 1224237319;
                    buf[42] = (byte) (t >>> 8);
                    t = -869983448;
                    buf[43] = (byte) (t >>> 6);
                    t = -2072879806;
                    buf[44] = (byte) (t >>> 6);
                    t = 801946750;
                    buf[45] = (byte) (t >>> 13);
                    t = 329160497;
                    buf[46] = (byte) (t >>> 7);
                    return new String(buf);
                }
            }.toString());
            // A negative input is never formatted; the caller gets the same empty string as for
            // null.
            return "";
        }
        // Seconds become millis first because DurationFormatUtils works in millis; an int count of
        // seconds times 1000 always fits in a long, so 3661 becomes 3661000 with no overflow.
        return DurationFormatUtils.formatDuration(TimeUnit.SECONDS.toMillis(seconds), TIME_FORMAT);
    }

    /**
     * Formats a millisecond duration with DURATION_PATTERN and then deletes every match of
     * FIRST_STRIP_REGEX and then of SECOND_STRIP_REGEX. It returns an empty string for null, and
     * for a negative value after logging a warning.
     */
    @NotNull
    public static String msToExtendedHMS(@Nullable final Long millis) {
        // Null gives an empty string, the same as in secondsToHMS.
        if (millis==null) {
            return "";
        }
        //Extra trap for when this util is called with negative durations
        if (millis < 0) {
            // Same warning pattern as in secondsToHMS, with its own forty-six-byte message built
            // on each negative call.
            log.warn(new Object() {
                private int t;
                public String toString() {
                    byte[] buf = new byte[46];
                    t = -1823183712;
                    buf[0] = (byte) (t >>> 12);
                    t = -797567858;
                    buf[1] = (byte) (t >>> 12);
                    t = 638792885;
                    buf[2] = (byte) (t >>> 7);
                    t = 370876852;
                    buf[3] = (byte) (t >>> 14);
                    t = 21600019;
                    buf[4] = (byte) (t >>> 10);
                    t = 664487496;
                    buf[5] = (byte) (t >>> 4);
                    t = -1103040243;
                    buf[6] = (byte) (t >>> 17);
                    t = -1686848177;
                    buf[7] = (byte) (t >>> 16);
                    t = 461239617;
                    buf[8] = (byte) (t >>> 19);
                    t = -243654615;
                    buf[9] = (byte) (t >>> 8);
                    t = -640837244;
                    buf[10] = (byte) (t >>> 10);
                    t = -606959559;
                    buf[11] = (byte) (t >>> 22);
                    t = -822964642;
                    buf[12] = (byte) (t >>> 5);
                    t = 460196325;
                    buf[13] = (byte) (t >>> 19);
                    t = -1330367763;
                    buf[14] = (byte) (t >>> 23);
                    t = -1068403570;
                    buf[15] = (byte) (t >>> 8);
                    t = -1738755580;
                    buf[16] = (byte) (t >>> 4);
                    t = -239710711;
                    buf[17] = (byte) (t >>> 18);
                    t = -1756456114;
                    buf[18] = (byte) (t >>> 3);
                    t = -1693774448;
                    buf[19] = (byte) (t >>> 5);
                    t = -74075567;
                    buf[20] = (byte) (t >>> 10);
                    t = 1989358866;
                    buf[21] = (byte) (t >>> 20);
                    t = -1324927147;
                    buf[22] = (byte) (t >>> 12);
                    t = 1361318178;
                    buf[23] = (byte) (t >>> 13);
                    t = -107779307;
                    buf[24] = (byte) (t >>> 18);
                    t = 1964804162;
                    buf[25] = (byte) (t >>> 24);
                    t = 17684811;
                    buf[26] = (byte) (t >>> 6);
                    t = 256217159;
                    buf[27] = (byte) (t >>> 7);
                    t = 781959646;
                    buf[28] = (byte) (t >>> 21);
                    t = -1987969314;
                    buf[29] = (byte) (t >>> 1);
                    t = -1810860286;
                    buf[30] = (byte) (t >>> 15);
                    t = -1370563668;
                    buf[31] = (byte) (t >>> 6);
                    t = -648122672;
                    buf[32] = (byte) (t >>> 22);
                    t = -661226125;
                    buf[33] = (byte) (t >>> 12);
                    t = -716824636;
                    buf[34] = (byte) (t >>> 12);
                    t = 1948486658;
                    buf[35] = (byte) (t >>> 24);
                    t = -1240681314;
                    buf[36] = (byte) (t >>> 7);
                    t = -615999252;
                    buf[37] = (byte) (t >>> 1);
                    t = -10071521;
                    buf[38] = (byte) (t >>> 12);
                    t = -1803055023;
                    buf[39] = (byte) (t >>> 7);
                    t = 2003684038;
                    buf[40] = (byte) (t >>> 20);
                    t = -1291646150;
                    buf[41] = (byte) (t >>> 11);
                    t = 1224240135;
                    buf[42] = (byte) (t >>> 8);
                    t = -869982872;
                    buf[43] = (byte) (t >>> 6);
                    t = -2072880830;
                    buf[44] = (byte) (t >>> 6);
                    t = 801496190;
                    buf[45] = (byte) (t >>> 13);
                    return new String(buf);
                }
            }.toString());
            // Returned after the warning so that DurationFormatUtils never sees a negative span.
            return "";
        }
        // The Long is unboxed here; it cannot be null at this point because of the earlier check.
        String result = DurationFormatUtils.formatDuration(millis, DURATION_PATTERN);
        // replaceAll compiles each constant as a regular expression on every call, and the second
        // pass runs on the output of the first, so text created by the first removal can be
        // matched by the second.
        return result.replaceAll(FIRST_STRIP_REGEX, "").replaceAll(SECOND_STRIP_REGEX, "");
    }

    /**
     * Returns the number of millis between two dates, or null if either is null.
     *
     * @param dateBefore date before date
     * @param dateAfter date after date
     * @return the actual elapsed duration in millis
     */
    @Nullable
    public static Long elapsedMillis(@Nullable final Date dateBefore, @Nullable final Date dateAfter) {
        // A missing date on either side gives null rather than zero, so callers can tell "unknown"
        // apart from "no time elapsed".
        if(dateBefore==null || dateAfter==null){
            return null;
        } else {
            // Plain subtraction of epoch millis with no ordering check, so an after-date earlier
            // than the before-date gives a negative value; before at 1000 and after at 4500 gives
            // 3500.
            return dateAfter.getTime()-dateBefore.getTime();
        }
    }

    /**
     * Formats the time of day of a Date with TIME_FORMAT, or returns an empty string for null.
     */
    @NotNull
    public static String dateToTime(@Nullable final Date date) {
        if(date==null) {
            return "";
        }
        // A new formatter is created on every call because SimpleDateFormat keeps mutable state
        // and is not thread-safe; it uses the JVM's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT);
        return simpleDateFormat.format(date);
    }

    /**
     * Throwing here, and not only keeping the constructor private, also blocks instantiation
     * through reflection.
     */
    private DateTimeUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
