/*
 * Maps Status constants to path strings, and picks a path for a pair of optional strings by
 * checking them against two private prefixes. statusIcon looks the status up in a fixed immutable
 * map whose values all come from IconPaths, and falls back to the unknown path for null or
 * unmapped input. toPath returns the first prefix match in a fixed order. Every path and prefix
 * string is built once during class initialization, by an anonymous object whose toString fills a
 * byte array from shifted int literals. Because the map initializer reads IconPaths fields,
 * loading StatusIconMapper also initializes IconPaths. No method shown here changes any field, so
 * statusIcon and toPath can be called in any order once the class is loaded.
 */
package guru.ide;

import com.intellij.openapi.diagnostic.Logger;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for mapping statuses
 * to appropriate Paths.
 */
public final class StatusIconMapper {
    /**
     * Logger.getInstance from the IntelliJ platform returns a logger named after the given class.
     * The field is static but not final, so any code inside the class could reassign it.
     */
    private static Logger logger = Logger.getInstance(StatusIconMapper.class);
    /**
     * Map of status paths for quick lookup.
     */
    @NotNull
    private final static Map<@NotNull Status, @NotNull String> statusIcons = Map.ofEntries(
            Map.entry(Status.CREATED,                IconPaths.createdIcon),
            Map.entry(Status.PREPARING,               IconPaths.preparingIcon),
            Map.entry(Status.WAITING_FOR_RESOURCE,   IconPaths.waitingIcon),
            Map.entry(Status.PENDING,                 IconPaths.waitingIcon),
            Map.entry(Status.RUNNING,                 IconPaths.runningIcon),
            Map.entry(Status.SUCCESS,                 IconPaths.successIcon),
            Map.entry(Status.SUCCESS_WITH_WARNING,   IconPaths.warningIcon),
            Map.entry(Status.FAILED,                  IconPaths.failedIcon),
            Map.entry(Status.FAILED_ALLOWED_TO_FAIL, IconPaths.warningIcon),
            Map.entry(Status.CANCELED,                IconPaths.canceledIcon),
            Map.entry(Status.SKIPPED,                 IconPaths.skippedIcon),
            Map.entry(Status.MANUAL,                  IconPaths.manualIcon),
            Map.entry(Status.SCHEDULED,               IconPaths.scheduledIcon),
            Map.entry(Status.UNKNOWN,                 IconPaths.unknownIcon)
    );

    /* Hide constructor */
    private StatusIconMapper() {
        // Throwing here, and not just keeping the constructor private, also stops instantiation
        // through reflection. The class is only a holder for static members.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns the appropriate Path for the given status.
     *
     * @param status The status to map; null maps to the unknown icon.
     * @return   String pointing to the status.
     */
    @NotNull
    public static String statusIcon (@Nullable Status status) {
        // The map built by Map.ofEntries throws NullPointerException when asked to look up a null
        // key, and getOrDefault does not change that. This check must therefore run before the
        // lookup, or a null status would throw instead of getting the unknown path.
        if (status == null) {
            // The explicit null branch and the getOrDefault default below return the same field. A
            // null status and an unmapped status cannot be told apart from the result.
            return IconPaths.unknownIcon;
        }

        // getOrDefault covers any Status constant that has no entry, so adding a constant to
        // Status without a map entry yields unknownIcon rather than null. Some entries share a
        // value: WAITING_FOR_RESOURCE and PENDING both give waitingIcon, and SUCCESS_WITH_WARNING
        // and FAILED_ALLOWED_TO_FAIL both give warningIcon. Map.ofEntries throws
        // IllegalArgumentException at class initialization if a key is listed twice, so a copied
        // entry fails fast rather than silently overriding.
        return statusIcons.getOrDefault(status, IconPaths.unknownIcon);
    }

    /**
     * Picks a path by checking the given values, in order,
     * against the known prefixes.
     * @param ref The first value to compare against the known prefixes
     * @param refPath the second value to compare against the known prefixes.
     * @return The path for the first matching prefix, or the fallback path
     */
    @NotNull
    public static String toPath(@Nullable String ref, @Nullable String refPath) {


        // Order decides the result. ref is tested against both prefixes before refPath is looked at,
        // and for each value the primary prefix is tested before the secondary one. A value that
        // starts with both therefore yields primaryPath. A null argument is skipped rather than
        // rejected.
        if (ref != null) {
            // primaryPrefix and secondaryPrefix are declared after statusIcons and are assigned in
            // textual order during class initialization. If toPath were called from a static
            // initializer placed before them, both would still be null, and startsWith(null) would
            // throw NullPointerException.
            if (ref.startsWith(primaryPrefix)) {
                // The same primaryPath field is returned whichever argument matched, so the caller
                // cannot tell from the result which of the two values triggered it.
                return IconPaths.primaryPath;
            } else if (ref.startsWith(secondaryPrefix)) {
                // Tested only after the primary prefix fails. For a ref that starts with the
                // secondary prefix but not the primary one, the method returns here without
                // reading refPath.
                return IconPaths.secondaryPath;
            }
        }
        // Reached only when ref is null or starts with neither prefix. For example, ref starting
        // with the secondary prefix returns secondaryPath even if refPath starts with the primary
        // prefix. If ref matches nothing and refPath starts with the secondary prefix, the result is
        // also secondaryPath.
        if (refPath != null) {
            // The same two tests as above, in the same order, applied to the second argument. The
            // result depends on refPath only when ref is null or matched neither prefix.
            if (refPath.startsWith(primaryPrefix)) {
                // Example: ref is null and refPath starts with the primary prefix, so the first
                // block is skipped and this line returns primaryPath.
                return IconPaths.primaryPath;
            } else if (refPath.startsWith(secondaryPrefix)) {
                // Example: ref is non-null but matches neither prefix, and refPath starts with the
                // secondary prefix. The method reaches this line and returns secondaryPath.
                return IconPaths.secondaryPath;
            }
        }
        // Reached when both arguments are null, or when neither one starts with either prefix. The
        // method never returns null.
        return IconPaths.fallbackPath;
    }

    /**
     * Container for icon path constants.
     * Centralizes all path references in one place.
     */
    public static final class IconPaths {
        /* Hide constructor. */
        private IconPaths() {
            // Same reflective guard as the outer class. IconPaths exists only to hold the static
            // string fields below.
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        /**
         * Each constant in this class is the result of calling toString once on a fresh anonymous
         * Object subclass. That call runs in IconPaths' static initializer, in textual order, the
         * first time any IconPaths field is read. In practice that happens while StatusIconMapper
         * builds statusIcons. IconPaths never refers back to StatusIconMapper, so the two
         * initializers cannot wait on each other.
         */
        @NotNull
        public static final String pluginIcon = new Object()

        {

            // t is scratch space for one literal at a time. Each step overwrites it before
            // shifting, so its earlier value never affects a byte. The anonymous object is dropped
            // after its single toString call, so t is never shared.
            private int t;

            public String

            toString() {

                // The array length must equal the number of steps below. If a step is removed
                // without shrinking the array, its slot stays zero and ends up as a zero byte
                // inside the string.
                byte[] buf = new byte[16];
                // (byte)(t >>> n) keeps bits n through n+7 of t and drops the rest. Here the shift
                // of 1 keeps bits 1 to 8. Every shift in this class is at most 24, so n+7 never
                // passes 31, and >> would produce the same byte as >>>.
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983041468;buf[6] = (byte) (t >>>  9);
                t =  -1941095086;buf[7] = (byte) (t >>> 13);
                // The literal and shift at steps 0 through 8 match the first nine steps of
                // durationIcon, secondaryPath, primaryPath and fallbackPath, so those strings
                // share their first nine bytes with this one. From step 9 the literals differ.
                t =   -103969146;buf[8] = (byte) (t >>>  5);
                t =   -972635699;buf[9] = (byte) (t >>> 12);
                t =   -165904908;buf[10] = (byte) (t >>> 20);
                t =  -2044404127;buf[11] = (byte) (t >>> 20);
                t =  -1708244105;buf[12] = (byte) (t >>> 16);
                t =   1399744115;buf[13] = (byte) (t >>> 13);
                t =   1458986385;buf[14] = (byte) (t >>>  6);
                t =   -856772339;buf[15] = (byte) (t >>> 21);


                // new String(byte[]) decodes the array with the JVM's default charset. The
                // resulting text therefore depends on that charset for any byte outside the range
                // that common charsets agree on.
                return new String(buf);
            }
        }.

                toString();
        /**
         * Built the same way as pluginIcon, with 20 steps. The first six steps are identical in every
         * constant of this class, so all of them share their first six bytes, and changing that
         * shared part means editing every field.
         */
        @NotNull
        public static final String durationIcon = new Object()

        {

            // Same scratch role as in pluginIcon. Each constant's anonymous class has its own t,
            // and none of them reads another's.
            private int t;

            public String

            toString() {

                // Twenty slots, matching the twenty steps that follow. fallbackPath and pathTwenty
                // are also twenty long.
                byte[] buf = new byte[20];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983041468;buf[6] = (byte) (t >>>  9);
                t =  -1941095086;buf[7] = (byte) (t >>> 13);
                t =   -103969146;buf[8] = (byte) (t >>>  5);
                // Step 9 uses the same literal and shift as step 9 of secondaryPath, primaryPath
                // and fallbackPath. It differs from pluginIcon's step 9, which is where this
                // string and pluginIcon part ways.
                t =   -972885555;buf[9] = (byte) (t >>> 12);
                // Steps 10 through 15 are the only steps whose literals differ from fallbackPath.
                // Both fields have the same literals at steps 0 to 9 and 16 to 19.
                t =   -163807756;buf[10] = (byte) (t >>> 20);
                t =  -2030772639;buf[11] = (byte) (t >>> 20);
                t =  -1704115337;buf[12] = (byte) (t >>> 16);
                t =   1399694963;buf[13] = (byte) (t >>> 13);
                t =   1458985553;buf[14] = (byte) (t >>>  6);
                t =   -829509363;buf[15] = (byte) (t >>> 21);
                // Steps 16 through 19 use the same literals and shifts as the last four steps of
                // fallbackPath and pathTwenty, so all three end in the same four bytes.
                t =  -2016803653;buf[16] = (byte) (t >>>  2);
                t =   2125360466;buf[17] = (byte) (t >>> 13);
                t =  -2089044083;buf[18] = (byte) (t >>> 11);
                t =  -1046595323;buf[19] = (byte) (t >>> 18);


                // Built once at class initialization. Reading durationIcon afterwards returns the
                // same String instance each time.
                return new String(buf);
            }
        }.

                toString();

        /**
         * toPath returns this field when a checked value starts with secondaryPrefix and not with
         * primaryPrefix.
         */
        @NotNull
        public static final String secondaryPath = new Object()

        {

            private int t;

            public String

            toString() {

                // Twenty-six steps, the same length as preparingIcon and scheduledIcon, which both
                // end in the same four steps as this field.
                byte[] buf = new byte[26];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983041468;buf[6] = (byte) (t >>>  9);
                t =  -1941095086;buf[7] = (byte) (t >>> 13);
                t =   -103969146;buf[8] = (byte) (t >>>  5);
                t =   -972885555;buf[9] = (byte) (t >>> 12);
                // From step 10 on, the literals set this path apart from primaryPath, fallbackPath
                // and durationIcon, which share its steps 0 to 9.
                t =   -153321996;buf[10] = (byte) (t >>> 20);
                t =  -2041258399;buf[11] = (byte) (t >>> 20);
                t =  -1703787657;buf[12] = (byte) (t >>> 16);
                t =   1399645811;buf[13] = (byte) (t >>> 13);
                t =   1458985297;buf[14] = (byte) (t >>>  6);
                t =   -900812531;buf[15] = (byte) (t >>> 21);
                t =  -2016803433;buf[16] = (byte) (t >>>  2);
                t =   2125344082;buf[17] = (byte) (t >>> 13);
                t =  -2089046131;buf[18] = (byte) (t >>> 11);
                t =  -1047119611;buf[19] = (byte) (t >>> 18);
                // Step 20 uses the same literal and shift as step 20 of failedIcon and manualIcon.
                // Step 21 is specific to this field.
                t =     60482172;buf[20] = (byte) (t >>> 19);
                t =   1959002575;buf[21] = (byte) (t >>> 24);
                // Steps 22 through 25 are identical, literal for literal, to the last four steps
                // of preparingIcon and scheduledIcon.
                t =  -1850688917;buf[22] = (byte) (t >>> 10);
                t =  -1835207107;buf[23] = (byte) (t >>> 14);
                t =   1317985103;buf[24] = (byte) (t >>> 13);
                t =     48942821;buf[25] = (byte) (t >>>  9);


                // Evaluated once. toPath compares nothing against this value and only returns the
                // reference.
                return new String(buf);
            }
        }.

                toString();
        /**
         * toPath returns this field when a checked value starts with primaryPrefix. That test runs
         * before the secondary one for each argument.
         */
        @NotNull
        public static final String primaryPath = new Object()

        {

            private int t;

            public String

            toString() {

                // Seventeen slots, one more than pluginIcon. The final step writes slot 16.
                byte[] buf = new byte[17];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983041468;buf[6] = (byte) (t >>>  9);
                t =  -1941095086;buf[7] = (byte) (t >>> 13);
                t =   -103969146;buf[8] = (byte) (t >>>  5);
                t =   -972885555;buf[9] = (byte) (t >>> 12);
                t =   -145981964;buf[10] = (byte) (t >>> 20);
                t =  -2045452703;buf[11] = (byte) (t >>> 20);
                t =  -1704508553;buf[12] = (byte) (t >>> 16);
                t =   1399178867;buf[13] = (byte) (t >>> 13);
                t =   1458986193;buf[14] = (byte) (t >>>  6);
                t =   -825315059;buf[15] = (byte) (t >>> 21);
                // The last step. Its literal differs from the step-16 literal of the twenty-long
                // constants, so the two groups diverge here if not earlier.
                t =  -2016803425;buf[16] = (byte) (t >>>  2);

                // Decoded with the default charset, like every other constant in this class.
                return new String(buf);
            }
        }.toString();
        /**
         * toPath returns this field when both arguments are null or neither starts with a known
         * prefix.
         */
        @NotNull
        public static final String fallbackPath = new Object()

        {

            private int t;

            public String

            toString() {

                // Twenty slots, matching the twenty steps below, like durationIcon and pathTwenty.
                byte[] buf = new byte[20];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983041468;buf[6] = (byte) (t >>>  9);
                t =  -1941095086;buf[7] = (byte) (t >>> 13);
                t =   -103969146;buf[8] = (byte) (t >>>  5);
                t =   -972885555;buf[9] = (byte) (t >>> 12);
                // Steps 10 through 15 are where this field's literals differ from durationIcon's.
                // Everything before and after those steps is shared.
                t =   -164856332;buf[10] = (byte) (t >>> 20);
                t =  -2027626911;buf[11] = (byte) (t >>> 20);
                t =  -1704901769;buf[12] = (byte) (t >>> 16);
                t =   1399703155;buf[13] = (byte) (t >>> 13);
                t =   1458985169;buf[14] = (byte) (t >>>  6);
                t =   -854675187;buf[15] = (byte) (t >>> 21);
                // Steps 16 through 19 repeat the last four steps of durationIcon and pathTwenty
                // exactly.
                t =  -2016803653;buf[16] = (byte) (t >>>  2);
                t =   2125360466;buf[17] = (byte) (t >>> 13);
                t =  -2089044083;buf[18] = (byte) (t >>> 11);
                t =  -1046595323;buf[19] = (byte) (t >>> 18);

                // Because toPath never returns null, this is the value callers get in every
                // unmatched case.
                return new String(buf);
            }
        }.toString();

        /**
         * statusIcon returns this field for Status.CREATED.
         */
        @NotNull
        public static final String createdIcon = new Object()

        {

            private int t;

            public String

            toString() {

                // Twenty-four slots. createdIcon, waitingIcon, runningIcon, successIcon,
                // skippedIcon, warningIcon, unknownIcon and pathNineteen all have this length and
                // share their last four steps.
                byte[] buf = new byte[24];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                // Steps 6 through 12 here use the literals that also appear at steps 6 through 12
                // of every status icon from preparingIcon to unknownIcon. Those icons therefore
                // share thirteen leading bytes, and a change to that common part must be copied
                // into each of them.
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                // Step 12 is the last one common to the status icons. Their literals start to
                // differ from step 13.
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                // From step 13 the literals distinguish this icon from the other status icons.
                t =   1399613043;buf[13] = (byte) (t >>> 13);
                t =   1458986129;buf[14] = (byte) (t >>>  6);
                t =   -860966643;buf[15] = (byte) (t >>> 21);
                t =  -2016803449;buf[16] = (byte) (t >>>  2);
                t =   2125368658;buf[17] = (byte) (t >>> 13);
                t =  -2089078899;buf[18] = (byte) (t >>> 11);
                t =  -1047381755;buf[19] = (byte) (t >>> 18);
                // Steps 20 through 23 are identical in all eight twenty-four-long constants, so
                // they end in the same four bytes.
                t =     24306300;buf[20] = (byte) (t >>> 19);
                t =   1942225359;buf[21] = (byte) (t >>> 24);
                t =  -1850615189;buf[22] = (byte) (t >>> 10);
                t =  -1835403715;buf[23] = (byte) (t >>> 14);


                // The anonymous object is unreachable after this call, so only the string it
                // returns is kept.
                return new String(buf);
            }
        }.toString();

        /**
         * statusIcon returns this field for Status.PREPARING.
         */
        @NotNull
        public static final String preparingIcon = new Object() {

            private int t;

            public String toString() {

                // Twenty-six slots, the same length as secondaryPath and scheduledIcon.
                byte[] buf = new byte[26];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                // Step 13 is the first step whose literal departs from createdIcon. Steps 0 to 12
                // are the shared status-icon part.
                t =   1399719539;buf[13] = (byte) (t >>> 13);
                t =   1458986129;buf[14] = (byte) (t >>>  6);
                t =   -860966643;buf[15] = (byte) (t >>> 21);
                t =  -2016803389;buf[16] = (byte) (t >>>  2);
                t =   2125213010;buf[17] = (byte) (t >>> 13);
                t =  -2089052275;buf[18] = (byte) (t >>> 11);
                t =  -1046071035;buf[19] = (byte) (t >>> 18);
                // Steps 20 and 21 are specific to this icon. Steps 22 to 25 below reuse the ending
                // of secondaryPath and scheduledIcon.
                t =     57860732;buf[20] = (byte) (t >>> 19);
                t =   1740898767;buf[21] = (byte) (t >>> 24);
                // Steps 22 through 25 match the last four steps of secondaryPath and scheduledIcon
                // literal for literal.
                t =  -1850688917;buf[22] = (byte) (t >>> 10);
                t =  -1835207107;buf[23] = (byte) (t >>> 14);
                t =   1317985103;buf[24] = (byte) (t >>> 13);
                t =     48942821;buf[25] = (byte) (t >>>  9);


                // Built once during IconPaths initialization and never rebuilt.
                return new String(buf);

            }
        }.toString();

        /**
         * statusIcon returns this single field for two statuses, WAITING_FOR_RESOURCE and PENDING.
         */
        @NotNull
        public static final String waitingIcon = new Object()

        {

            private int t;

            public String

            toString() {

                // Twenty-four slots. The final four steps use the ending shared by the other
                // twenty-four-long constants.
                byte[] buf = new byte[24];

                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                t =   1399719539;buf[13] = (byte) (t >>> 13);
                // Steps 13 through 16 give this icon its distinct middle. Step 13 uses the same
                // literal as preparingIcon and steps 17 to 19 the same literals as runningIcon.
                t =   1458985297;buf[14] = (byte) (t >>>  6);
                t =   -842092275;buf[15] = (byte) (t >>> 21);
                t =  -2016803437;buf[16] = (byte) (t >>>  2);
                t =   2125278546;buf[17] = (byte) (t >>> 13);
                t =  -2089060467;buf[18] = (byte) (t >>> 11);
                t =  -1046595323;buf[19] = (byte) (t >>> 18);
                // Steps 20 through 23 are the common ending of the twenty-four-long constants.
                t =     24306300;buf[20] = (byte) (t >>> 19);
                t =   1942225359;buf[21] = (byte) (t >>> 24);
                t =  -1850615189;buf[22] = (byte) (t >>> 10);
                t =  -1835403715;buf[23] = (byte) (t >>> 14);

                // Decoded with the default charset, as everywhere in this class.
                return new String(buf);
            }
        }.toString();


        /**
         * statusIcon returns this field for Status.RUNNING.
         */
        @NotNull
        public  static final String runningIcon = new Object() {

                private int t;

                public String toString() {
                    // Twenty-four slots, matching the twenty-four steps that follow.
                    byte[] buf = new byte[24];

                    t =   -962497326;buf[0] = (byte) (t >>>  1);
                    t =  -1408880148;buf[1] = (byte) (t >>> 12);
                    t =  -1913404367;buf[2] = (byte) (t >>> 21);
                    t =    530402755;buf[3] = (byte) (t >>>  5);
                    t =    971706439;buf[4] = (byte) (t >>> 23);
                    t =   -437127818;buf[5] = (byte) (t >>> 21);
                    t =   1983047612;buf[6] = (byte) (t >>>  9);
                    t =  -1941004974;buf[7] = (byte) (t >>> 13);
                    t =   -103969754;buf[8] = (byte) (t >>>  5);
                    t =   -972602931;buf[9] = (byte) (t >>> 12);
                    t =   -144933388;buf[10] = (byte) (t >>> 20);
                    t =  -2026578335;buf[11] = (byte) (t >>> 20);
                    t =  -1708178569;buf[12] = (byte) (t >>> 16);
                    // Steps 13 through 15 are where this icon differs from warningIcon. Both use
                    // the same literals at steps 16 through 19 and in the shared ending.
                    t =   1399735923;buf[13] = (byte) (t >>> 13);
                    t =   1458986321;buf[14] = (byte) (t >>>  6);
                    t =   -842092275;buf[15] = (byte) (t >>> 21);
                    t =  -2016803397;buf[16] = (byte) (t >>>  2);
                    t =   2125278546;buf[17] = (byte) (t >>> 13);
                    t =  -2089060467;buf[18] = (byte) (t >>> 11);
                    t =  -1046595323;buf[19] = (byte) (t >>> 18);
                    t =     24306300;buf[20] = (byte) (t >>> 19);
                    t =   1942225359;buf[21] = (byte) (t >>> 24);
                    t =  -1850615189;buf[22] = (byte) (t >>> 10);
                    t =  -1835403715;buf[23] = (byte) (t >>> 14);

                    // The same String instance is handed out on every call that maps to RUNNING.
                    return new String(buf);
            }
        }.toString();

        /**
         * statusIcon returns this field for Status.SUCCESS only. SUCCESS_WITH_WARNING maps to
         * warningIcon instead.
         */
        @NotNull
        public static final String successIcon = new Object() {

            private int t;

            public String toString() {
                // Twenty-four slots, matching the twenty-four steps that follow.
                byte[] buf = new byte[24];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                // Step 13 uses the same literal as step 13 of pluginIcon, skippedIcon and
                // scheduledIcon, so that byte matches theirs. The steps that follow set this icon
                // apart.
                t =   1399744115;buf[13] = (byte) (t >>> 13);
                t =   1458986321;buf[14] = (byte) (t >>>  6);
                t =   -865160947;buf[15] = (byte) (t >>> 21);
                t =  -2016803441;buf[16] = (byte) (t >>>  2);
                t =   2125245778;buf[17] = (byte) (t >>> 13);
                t =  -2089050227;buf[18] = (byte) (t >>> 11);
                // Step 19 uses the same literal as step 19 of pathNineteen. Steps 20 through 23
                // are the shared twenty-four-long ending.
                t =  -1043449595;buf[19] = (byte) (t >>> 18);
                t =     24306300;buf[20] = (byte) (t >>> 19);
                t =   1942225359;buf[21] = (byte) (t >>> 24);
                t =  -1850615189;buf[22] = (byte) (t >>> 10);
                t =  -1835403715;buf[23] = (byte) (t >>> 14);

                // Built once during IconPaths initialization.
                return new String(buf);
            }
        }.toString();
        /**
         * statusIcon returns this field for Status.FAILED. FAILED_ALLOWED_TO_FAIL maps to
         * warningIcon instead.
         */
        @NotNull
        public static final String failedIcon = new Object()

        {


            private int t;

            public String toString() {
                // Twenty-three slots, the same length as manualIcon and finishedIcon.
                byte[] buf = new byte[23];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                t =   1399637619;buf[13] = (byte) (t >>> 13);
                t =   1458985041;buf[14] = (byte) (t >>>  6);
                t =   -852578035;buf[15] = (byte) (t >>> 21);
                t =  -2016803405;buf[16] = (byte) (t >>>  2);
                t =   2125245778;buf[17] = (byte) (t >>> 13);
                t =  -2089080947;buf[18] = (byte) (t >>> 11);
                // Steps 19 through 22 are identical to the last four steps of manualIcon and
                // finishedIcon, so all three end in the same four bytes.
                t =  -1061537531;buf[19] = (byte) (t >>> 18);
                t =     60482172;buf[20] = (byte) (t >>> 19);
                t =   1992557007;buf[21] = (byte) (t >>> 24);
                t =  -1850630549;buf[22] = (byte) (t >>> 10);

                // The last step writes slot 22, so the array is fully populated before decoding.
                return new String(buf);


            }
        }.toString();

        /**
         * statusIcon returns this field for Status.CANCELED.
         */
        @NotNull
        public static final String canceledIcon = new Object() {

            private int t;

            public String toString() {

                // Twenty-five slots. No other constant in this class has this length.
                byte[] buf = new byte[25];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                t =   1399613043;buf[13] = (byte) (t >>> 13);
                t =   1458985041;buf[14] = (byte) (t >>>  6);
                t =   -842092275;buf[15] = (byte) (t >>> 21);
                t =  -2016803441;buf[16] = (byte) (t >>>  2);
                t =   2125245778;buf[17] = (byte) (t >>> 13);
                t =  -2089064563;buf[18] = (byte) (t >>> 11);
                t =  -1047119611;buf[19] = (byte) (t >>> 18);
                // Steps 20 through 24 use literals found at those positions in no other constant,
                // so this ending belongs to this icon alone.
                t =     52617852;buf[20] = (byte) (t >>> 19);
                t =    784597455;buf[21] = (byte) (t >>> 24);
                t =  -1850618261;buf[22] = (byte) (t >>> 10);
                t =  -1835157955;buf[23] = (byte) (t >>> 14);
                t =   1317862223;buf[24] = (byte) (t >>> 13);


                // Built once during IconPaths initialization.
                return new String(buf);

            }
        }.toString();
        /**
         * statusIcon returns this field for Status.SKIPPED.
         */
        @NotNull
        public static final String skippedIcon = new Object() {

            private int t;

            public String toString() {
                // Twenty-four slots, matching the twenty-four steps that follow.
                byte[] buf = new byte[24];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                t =   1399744115;buf[13] = (byte) (t >>> 13);
                // Steps 14 through 18 hold the part specific to this icon. Steps 0 to 12 and 20 to
                // 23 are shared with the other twenty-four-long status icons.
                t =   1458985681;buf[14] = (byte) (t >>>  6);
                t =   -852578035;buf[15] = (byte) (t >>> 21);
                t =  -2016803389;buf[16] = (byte) (t >>>  2);
                t =   2125335890;buf[17] = (byte) (t >>> 13);
                t =  -2089078899;buf[18] = (byte) (t >>> 11);
                t =  -1047381755;buf[19] = (byte) (t >>> 18);
                t =     24306300;buf[20] = (byte) (t >>> 19);
                t =   1942225359;buf[21] = (byte) (t >>> 24);
                t =  -1850615189;buf[22] = (byte) (t >>> 10);
                t =  -1835403715;buf[23] = (byte) (t >>> 14);

                return new String(buf);

            }
        }.toString();
        /**
         * statusIcon returns this field for Status.MANUAL.
         */
        @NotNull
        public static final String manualIcon = new Object() {

            private int t;

            public String toString() {

                // Twenty-three slots, like failedIcon and finishedIcon.
                byte[] buf = new byte[23];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                // From step 13 this icon diverges from failedIcon. Steps 16 to 18 then differ from
                // it, and steps 19 through 22 reuse the ending shared with failedIcon and
                // finishedIcon.
                t =   1399694963;buf[13] = (byte) (t >>> 13);
                t =   1458985041;buf[14] = (byte) (t >>>  6);
                t =   -842092275;buf[15] = (byte) (t >>> 21);
                t =  -2016803369;buf[16] = (byte) (t >>>  2);
                t =   2125213010;buf[17] = (byte) (t >>> 13);
                t =  -2089064563;buf[18] = (byte) (t >>> 11);
                t =  -1061537531;buf[19] = (byte) (t >>> 18);
                t =     60482172;buf[20] = (byte) (t >>> 19);
                t =   1992557007;buf[21] = (byte) (t >>> 24);
                t =  -1850630549;buf[22] = (byte) (t >>> 10);


                // Built once during IconPaths initialization.
                return new String(buf);


            }
        }.toString();
        /**
         * statusIcon returns this field for Status.SCHEDULED.
         */
        @NotNull
        public static final String scheduledIcon = new Object()
        {

            private int t;

            public String

            toString() {

                // Twenty-six slots, like secondaryPath and preparingIcon.
                byte[] buf = new byte[26];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                t =   1399744115;buf[13] = (byte) (t >>> 13);
                t =   1458985169;buf[14] = (byte) (t >>>  6);
                t =   -854675187;buf[15] = (byte) (t >>> 21);
                t =  -2016803433;buf[16] = (byte) (t >>>  2);
                t =   2125237586;buf[17] = (byte) (t >>> 13);
                t =  -2089046131;buf[18] = (byte) (t >>> 11);
                t =  -1045284603;buf[19] = (byte) (t >>> 18);
                // Steps 20 and 21 are specific to this icon. Steps 22 through 25 are the ending
                // shared with secondaryPath and preparingIcon.
                t =     53142140;buf[20] = (byte) (t >>> 19);
                t =   1690567119;buf[21] = (byte) (t >>> 24);
                t =  -1850688917;buf[22] = (byte) (t >>> 10);
                t =  -1835207107;buf[23] = (byte) (t >>> 14);
                t =   1317985103;buf[24] = (byte) (t >>> 13);
                t =     48942821;buf[25] = (byte) (t >>>  9);


                // Built once during IconPaths initialization.
                return new String(buf);
            }
        }.toString();
        /**
         * statusIcon returns this single field for two statuses, SUCCESS_WITH_WARNING and
         * FAILED_ALLOWED_TO_FAIL.
         */
        @NotNull
        public static final String warningIcon = new Object() {

            private int t;

            public String toString() {

                // Twenty-four slots, matching the twenty-four steps that follow.
                byte[] buf = new byte[24];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                // Steps 13 through 15 are the only ones whose literals differ from runningIcon.
                // Every other step matches it literal for literal.
                t =   1399776883;buf[13] = (byte) (t >>> 13);
                t =   1458985041;buf[14] = (byte) (t >>>  6);
                t =   -833703667;buf[15] = (byte) (t >>> 21);
                t =  -2016803397;buf[16] = (byte) (t >>>  2);
                t =   2125278546;buf[17] = (byte) (t >>> 13);
                t =  -2089060467;buf[18] = (byte) (t >>> 11);
                t =  -1046595323;buf[19] = (byte) (t >>> 18);
                t =     24306300;buf[20] = (byte) (t >>> 19);
                t =   1942225359;buf[21] = (byte) (t >>> 24);
                t =  -1850615189;buf[22] = (byte) (t >>> 10);
                t =  -1835403715;buf[23] = (byte) (t >>> 14);
                // Editing this icon changes the result for both statuses that map to it.
                return new String(buf);

            }
        }.toString();


        /**
         * statusIcon returns this field for Status.UNKNOWN, for a null status, and for any status
         * without a map entry.
         */
        @NotNull
        public static final String unknownIcon = new Object()

        {

            private int t;

            public String

            toString() {

                // Twenty-four slots, matching the twenty-four steps that follow.
                byte[] buf = new byte[24];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                t =   1983047612;buf[6] = (byte) (t >>>  9);
                t =  -1941004974;buf[7] = (byte) (t >>> 13);
                t =   -103969754;buf[8] = (byte) (t >>>  5);
                t =   -972602931;buf[9] = (byte) (t >>> 12);
                t =   -144933388;buf[10] = (byte) (t >>> 20);
                t =  -2026578335;buf[11] = (byte) (t >>> 20);
                t =  -1708178569;buf[12] = (byte) (t >>> 16);
                // Step 13 uses the same literal as step 13 of pathNineteen. The steps after it set
                // this icon apart.
                t =   1399760499;buf[13] = (byte) (t >>> 13);
                t =   1458985873;buf[14] = (byte) (t >>>  6);
                t =   -848383731;buf[15] = (byte) (t >>> 21);
                t =  -2016803397;buf[16] = (byte) (t >>>  2);
                t =   2125327698;buf[17] = (byte) (t >>> 13);
                t =  -2089042035;buf[18] = (byte) (t >>> 11);
                t =  -1044760315;buf[19] = (byte) (t >>> 18);
                t =     24306300;buf[20] = (byte) (t >>> 19);
                t =   1942225359;buf[21] = (byte) (t >>> 24);
                t =  -1850615189;buf[22] = (byte) (t >>> 10);
                t =  -1835403715;buf[23] = (byte) (t >>> 14);

                // Since this value is the fallback of statusIcon, changing it affects every status
                // that falls through to it.
                return new String(buf);
            }
        }.toString();
        /**
         * Built like the status icons, but its steps 6 through 10 use a different set of literals,
         * which it shares with pathNineteen and pathTwenty.
         */
        @NotNull
        public static final String finishedIcon = new Object() {

            private int t;

            public String toString() {
                // Twenty-three slots, like failedIcon and manualIcon.
                byte[] buf = new byte[23];
                t =   -962497326;buf[0] = (byte) (t >>>  1);
                t =  -1408880148;buf[1] = (byte) (t >>> 12);
                t =  -1913404367;buf[2] = (byte) (t >>> 21);
                t =    530402755;buf[3] = (byte) (t >>>  5);
                t =    971706439;buf[4] = (byte) (t >>> 23);
                t =   -437127818;buf[5] = (byte) (t >>> 21);
                // Steps 6 through 10 here are identical to steps 6 through 10 of pathNineteen and
                // pathTwenty, giving those three constants a common eleven-step opening.
                t =   1983048124;buf[6] = (byte) (t >>>  9);
                t =  -1941095086;buf[7] = (byte) (t >>> 13);
                t =   -103969370;buf[8] = (byte) (t >>>  5);
                t =   -972664371;buf[9] = (byte) (t >>> 12);
                t =   -218333708;buf[10] = (byte) (t >>> 20);
                t =  -2043355551;buf[11] = (byte) (t >>> 20);
                t =  -1704901769;buf[12] = (byte) (t >>> 16);
                t =   1399686771;buf[13] = (byte) (t >>> 13);
                t =   1458985297;buf[14] = (byte) (t >>>  6);
                t =   -842092275;buf[15] = (byte) (t >>> 21);
                t =  -2016803437;buf[16] = (byte) (t >>>  2);
                t =   2125213010;buf[17] = (byte) (t >>> 13);
                t =  -2089052275;buf[18] = (byte) (t >>> 11);
                t =  -1061537531;buf[19] = (byte) (t >>> 18);
                t =     60482172;buf[20] = (byte) (t >>> 19);
                t =   1992557007;buf[21] = (byte) (t >>> 24);
                t =  -1850630549;buf[22] = (byte) (t >>> 10);


                // Steps 19 through 22 above are the ending shared with failedIcon and manualIcon.
                return new String(buf);

            }
        }.toString();

        /**
         * Shares its first eleven steps with finishedIcon and pathTwenty, and its last four with
         * the other twenty-four-long constants.
         */
        @NotNull
        public final static String pathNineteen = new Object() {

                private int t;

                public String toString() {

                    // Twenty-four slots, matching the twenty-four steps that follow.
                    byte[] buf = new byte[24];
                    t =   -962497326;buf[0] = (byte) (t >>>  1);
                    t =  -1408880148;buf[1] = (byte) (t >>> 12);
                    t =  -1913404367;buf[2] = (byte) (t >>> 21);
                    t =    530402755;buf[3] = (byte) (t >>>  5);
                    t =    971706439;buf[4] = (byte) (t >>> 23);
                    t =   -437127818;buf[5] = (byte) (t >>> 21);
                    t =   1983048124;buf[6] = (byte) (t >>>  9);
                    t =  -1941095086;buf[7] = (byte) (t >>> 13);
                    t =   -103969370;buf[8] = (byte) (t >>>  5);
                    t =   -972664371;buf[9] = (byte) (t >>> 12);
                    t =   -218333708;buf[10] = (byte) (t >>> 20);
                    // From step 11 on, the literals distinguish this field from finishedIcon and
                    // pathTwenty.
                    t =  -2038112671;buf[11] = (byte) (t >>> 20);
                    t =  -1703984265;buf[12] = (byte) (t >>> 16);
                    t =   1399760499;buf[13] = (byte) (t >>> 13);
                    t =   1458986129;buf[14] = (byte) (t >>>  6);
                    t =   -856772339;buf[15] = (byte) (t >>> 21);
                    t =  -2016803405;buf[16] = (byte) (t >>>  2);
                    t =   2125213010;buf[17] = (byte) (t >>> 13);
                    t =  -2089050227;buf[18] = (byte) (t >>> 11);
                    t =  -1043449595;buf[19] = (byte) (t >>> 18);
                    t =     24306300;buf[20] = (byte) (t >>> 19);
                    t =   1942225359;buf[21] = (byte) (t >>> 24);
                    t =  -1850615189;buf[22] = (byte) (t >>> 10);
                    t =  -1835403715;buf[23] = (byte) (t >>> 14);


                    // Built once during IconPaths initialization.
                    return new String(buf);
                }

            }.toString();
        /**
         * Shares its first eleven steps with finishedIcon and pathNineteen, and its last four with
         * durationIcon and fallbackPath.
         */
        @NotNull
        public final static String pathTwenty = new Object() {

                private int t;

                public String toString() {
                    // Twenty slots, like durationIcon and fallbackPath.
                    byte[] buf = new byte[20];
                    t =   -962497326;buf[0] = (byte) (t >>>  1);
                    t =  -1408880148;buf[1] = (byte) (t >>> 12);
                    t =  -1913404367;buf[2] = (byte) (t >>> 21);
                    t =    530402755;buf[3] = (byte) (t >>>  5);
                    t =    971706439;buf[4] = (byte) (t >>> 23);
                    t =   -437127818;buf[5] = (byte) (t >>> 21);
                    t =   1983048124;buf[6] = (byte) (t >>>  9);
                    t =  -1941095086;buf[7] = (byte) (t >>> 13);
                    t =   -103969370;buf[8] = (byte) (t >>>  5);
                    t =   -972664371;buf[9] = (byte) (t >>> 12);
                    t =   -218333708;buf[10] = (byte) (t >>> 20);
                    // Steps 11 through 15 form the middle that is specific to this field.
                    t =  -2025529759;buf[11] = (byte) (t >>> 20);
                    t =  -1704377481;buf[12] = (byte) (t >>> 16);
                    t =   1399694963;buf[13] = (byte) (t >>> 13);
                    t =   1458985297;buf[14] = (byte) (t >>>  6);
                    t =   -833703667;buf[15] = (byte) (t >>> 21);
                    // Steps 16 through 19 repeat the last four steps of durationIcon and
                    // fallbackPath exactly.
                    t =  -2016803653;buf[16] = (byte) (t >>>  2);
                    t =   2125360466;buf[17] = (byte) (t >>> 13);
                    t =  -2089044083;buf[18] = (byte) (t >>> 11);
                    t =  -1046595323;buf[19] = (byte) (t >>> 18);

                    // Decoded with the default charset, like every other constant here.
                    return new String(buf);
                }

            }.toString();
    }

    /**
     * Container for numeric constants.
     */
    public static final class Sizes {
        /**
         * Stored as long. The fields are private, so only code inside StatusIconMapper and its
         * nested classes can read them. They are static but not final, so such code could also
         * reassign them.
         */
        private static long sizeFifteen = 15L;
        /**
         * Same storage rules as sizeFifteen.
         */
        private static long sizeFortyEight = 48L;
        /**
         * Same storage rules as sizeFifteen.
         */
        private static long sizeSixteen = 16L;
        /**
         * Same storage rules as sizeFifteen.
         */
        private static long sizeTwentyTwo = 22L;
        /**
         * Same storage rules as sizeFifteen.
         */
        private static long sizeTwentyFive = 25L;

        /* Hide constructor. */
        private Sizes() {
            // Same reflective guard as the other holder classes.
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    /**
     * Prefix checked second in toPath; a match yields the secondary path.
     */
    @NotNull
    private final static String secondaryPrefix = new Object() {

        // Same scratch role as in IconPaths: t is overwritten before every shift and is never
        // shared between constants.
        private int t;

        public String toString() {
            // Nineteen slots. The prefix is longer than primaryPrefix, which has ten.
            byte[] buf = new byte[19];
            t =   -962497308;buf[0] = (byte) (t >>>  1);
            t =  -1408871956;buf[1] = (byte) (t >>> 12);
            t =  -1932278735;buf[2] = (byte) (t >>> 21);
            t =    530402915;buf[3] = (byte) (t >>>  5);
            // Steps 0 through 4 use the same literals as steps 0 through 4 of primaryPrefix. These
            // opening literals differ from those of the IconPaths constants.
            t =    401281095;buf[4] = (byte) (t >>> 23);
            // Step 5 is the first step whose literal differs from primaryPrefix. This matters for
            // toPath's order whenever a value could match both prefixes.
            t =   -307104394;buf[5] = (byte) (t >>> 21);
            t =   1983040444;buf[6] = (byte) (t >>>  9);
            t =  -1941021358;buf[7] = (byte) (t >>> 13);
            t =   -103969562;buf[8] = (byte) (t >>>  5);
            t =   -972664371;buf[9] = (byte) (t >>> 12);
            t =   -220430860;buf[10] = (byte) (t >>> 20);
            t =  -2027626911;buf[11] = (byte) (t >>> 20);
            t =  -1704639625;buf[12] = (byte) (t >>> 16);
            t =   1399727731;buf[13] = (byte) (t >>> 13);
            t =   1458986321;buf[14] = (byte) (t >>>  6);
            t =   -860966643;buf[15] = (byte) (t >>> 21);
            t =  -2016803377;buf[16] = (byte) (t >>>  2);
            t =   2125368658;buf[17] = (byte) (t >>> 13);
            t =  -2089050227;buf[18] = (byte) (t >>> 11);
            // Built during StatusIconMapper's own class initialization, after statusIcons, and
            // read on every toPath call.
            return new String(buf);
        }

    }.toString();
    /**
     * Prefix checked first in toPath; a match yields the primary path.
     */
    @NotNull
    private final static String  primaryPrefix = new Object() {

        // Scratch value for this constant's single toString call.
        private int t;

        public String toString() {
            // Ten slots, matching the ten steps that follow.
            byte[] buf = new byte[10];
            t =   -962497308;buf[0] = (byte) (t >>>  1);
            t =  -1408871956;buf[1] = (byte) (t >>> 12);
            t =  -1932278735;buf[2] = (byte) (t >>> 21);
            t =    530402915;buf[3] = (byte) (t >>>  5);
            t =    401281095;buf[4] = (byte) (t >>> 23);
            // The literal departs from secondaryPrefix here. Steps 0 through 4 above are shared
            // with it.
            t =   -292424330;buf[5] = (byte) (t >>> 21);
            t =   1983038396;buf[6] = (byte) (t >>>  9);
            t =  -1941111470;buf[7] = (byte) (t >>> 13);
            t =   -103969178;buf[8] = (byte) (t >>>  5);
            t =   -972885555;buf[9] = (byte) (t >>> 12);
            // Assigned last among the static fields, so it is in place before any outside call to
            // toPath can run.
            return new String(buf);
        }
    }.toString();
}
