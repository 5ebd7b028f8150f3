/*
 * Keeps the plugin's application-wide settings and the bookkeeping behind a rating prompt, and the
 * platform persists them to XML. All values live in one SettingsData object that loadState
 * replaces and getState hands back. Getters return a built-in default for any field that is still
 * null, so a missing or partial file still works. Only a change of timeouts is broadcast to
 * observers. The rating methods share the stored timestamps and usage count: markShown counts
 * uses, resetCounter and recordError stamp times, and isRatingDue combines these.
 */
package guru.ide;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import java.time.Duration;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import lombok.EqualsAndHashCode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "GitLabSettingsState", storages = {@Storage("gitlabSettingsState.xml")})
@Service(Service.Level.APP)
public final class SettingsState extends Observable implements PersistentStateComponent<SettingsState.SettingsData>, RateAware {

    // Holds the names of events passed to notifyObservers; the private constructor throws, so the
    // class is never instantiated.
    public static final class Events {
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        @NotNull
        public static final String TIMEOUTS_CHANGED = new Object() {
            private int bits = 0;

            @Override
            public final String toString() {
                final byte[] bytes = new byte[20];
                bits = 1386734016;
                bytes[0] = (byte) (bits >>> 24);
                bits = -195663008;
                bytes[1] = (byte) (bits >>> 20);
                bits = 1674599260;
                bytes[2] = (byte) (bits >>> 14);
                bits = -441105357;
                bytes[3] = (byte) (bits >>> 8);
                bits = 1472338774;
                bytes[4] = (byte) (bits >>> 22);
                bits = -186665645;
                bytes[5] = (byte) (bits >>> 2);
                bits = -89877083;
                bytes[6] = (byte) (bits >>> 12);
                bits = 1295908695;
                bytes[7] = (byte) (bits >>> 24);
                bits = -1770449438;
                bytes[8] = (byte) (bits >>> 10);
                bits = 1078501037;
                bytes[9] = (byte) (bits >>> 9);
                bits = -894815597;
                bytes[10] = (byte) (bits >>> 17);
                bits = 1222432030;
                bytes[11] = (byte) (bits >>> 6);
                bits = 1317584703;
                bytes[12] = (byte) (bits >>> 9);
                bits = 937077178;
                bytes[13] = (byte) (bits >>> 11);
                bits = 1595884192;
                bytes[14] = (byte) (bits >>> 1);
                bits = -903608644;
                bytes[15] = (byte) (bits >>> 19);
                bits = -517542650;
                bytes[16] = (byte) (bits >>> 2);
                bits = 223472864;
                bytes[17] = (byte) (bits >>> 18);
                bits = 1411665977;
                bytes[18] = (byte) (bits >>> 12);
                bits = -1975693052;
                bytes[19] = (byte) (bits >>> 6);
                return new String(bytes);
            }
        }.toString();
    }

    // The millisecond value is computed once at class initialisation, 300 s giving 300000 ms. A
    // later change to the seconds value does not update it.
    private static int cacheTimeoutSec = 5 * 60;
    private static int cacheTimeoutMs = cacheTimeoutSec * 1000;
    private static final int defaultReadTimeoutSec = 20;
    private static final int defaultConnectTimeoutSec = 20;
    private static final int defaultPollIntervalSec = 6;
    private static final boolean defaultNotifyUserPipelines = true;
    private static final boolean defaultSearchSelfMember = false;
    private static final boolean defaultSearchCloudMember = true;
    private static final boolean defaultLoadAvatar = true;
    private static @NotNull final List<@NotNull String> defaultFileNameRegexes = List.of();

    private static final long minUsageCount = 10L;
    private static final long installGracePeriodMs = Duration.ofDays(35).toMillis();
    private static final long rateShowIntervalMs = Duration.ofDays(30).toMillis();
    private static final long errorCooldownMs = Duration.ofHours(1).toMillis();
    private static final long usageWindowMs = Duration.ofDays(5).toMillis();

    private static int retryCount = 5;

    @NotNull
    private SettingsData settings = new SettingsData();

    public SettingsState() {
    }

    // The value is stored boxed. Once set it overrides the default of 6 seconds, and there is no
    // way back to null.
    public final void setPollIntervalInSec(final int pollIntervalInSec) {
        settings.pollIntervalInSec = pollIntervalInSec;
    }

    public final int getPollIntervalInSec() {
        return settings.pollIntervalInSec == null ? defaultPollIntervalSec : settings.pollIntervalInSec;
    }

    public final void setSearchCloudMember(final boolean val) {
        settings.isSearchCloudMember = val;
    }

    public final boolean isSearchCloudMember() {
        return settings.isSearchCloudMember == null ? defaultSearchCloudMember : settings.isSearchCloudMember;
    }

    public final void setSearchSelfMember(final boolean val) {
        settings.isSearchSelfMember = val;
    }

    public final boolean isSearchSelfMember() {
        return settings.isSearchSelfMember == null ? defaultSearchSelfMember : settings.isSearchSelfMember;
    }

    public final void setLoadAvatar(final boolean val) {
        settings.isLoadAvatar = val;
    }

    public final boolean isLoadAvatar() {
        return settings.isLoadAvatar == null ? defaultLoadAvatar : settings.isLoadAvatar;
    }

    public final void setNotifyUserPipelines(final boolean notifyUserPipelines) {
        settings.isNotifyUserPipelines = notifyUserPipelines;
    }

    public final boolean isNotifyUserPipelines() {
        return settings.isNotifyUserPipelines == null ? defaultNotifyUserPipelines : settings.isNotifyUserPipelines;
    }

    // Notifies observers only when at least one of the two values differs from what is stored. A
    // stored null never equals an int, so the first call on fresh settings always notifies, while
    // repeating the same pair stays silent.
    public final void setTimeouts(final int readTimeoutSec, final int connectTimeoutSec) {
        if (!Objects.equals(settings.readTimeoutInSec, readTimeoutSec)
                || !Objects.equals(settings.connectionTimeoutInSec, connectTimeoutSec)) {

            settings.readTimeoutInSec = readTimeoutSec;
            settings.connectionTimeoutInSec = connectTimeoutSec;

            notifyObservers(Events.TIMEOUTS_CHANGED);
        }
    }

    public final int getReadTimeoutInSec() {
        return settings.readTimeoutInSec == null ? defaultReadTimeoutSec : settings.readTimeoutInSec;
    }

    public final int getConnectionTimeoutInSec() {
        return settings.connectionTimeoutInSec == null ? defaultConnectTimeoutSec : settings.connectionTimeoutInSec;
    }

    public final int getReadTimeoutMs() {
        return getReadTimeoutInSec() * 1000;
    }

    public final int getConnectionTimeoutMs() {
        return getConnectionTimeoutInSec() * 1000;
    }

    // Adds read and connect timeouts, so the defaults give 20000 + 20000 = 40000 ms. Large values
    // can overflow int.
    public final int getTotalTimeoutMs() {
        return getReadTimeoutMs() + getConnectionTimeoutMs();
    }

    public final int getPollIntervalMs() {
        return getPollIntervalInSec() * 1000;
    }

    @Override
    public final void resetCounter() {
        // Marks when the prompt was last shown; isRateIntervalPassed then waits 30 days from this
        // time.
        settings.rateShowTimeInMs = System.currentTimeMillis();
    }

    public final void recordError() {
        // Starts the one-hour cooldown that isEligible checks.
        settings.errorOccurredTimeInMs = System.currentTimeMillis();
    }

    @Override
    public final void markRated() {
        // Once set, isRatingDue can never return true again.
        settings.isSkipRate = Boolean.TRUE;
    }

    @Override
    public final void markShown() {
        // lastUsageTimeInMs marks the start of the current 5-day window and is moved only when the
        // window resets, not on every call.
        if (settings.lastUsageTimeInMs == null) {
            settings.lastUsageTimeInMs = System.currentTimeMillis();
        }

        if (settings.usageCount == null) {
            settings.usageCount = 0L;
        }

        // The first call sets the window to now with a count of 0, so it ends at a count of 1.
        // Calls within 5 days of the window start keep counting up. The first call after that
        // starts a new window with a count of 1.
        if (System.currentTimeMillis() - settings.lastUsageTimeInMs < usageWindowMs) {
            settings.usageCount++;
        } else {
            settings.lastUsageTimeInMs = System.currentTimeMillis();
            settings.usageCount = 1L;
        }
    }

    @Override
    public final boolean isRatingDue() {
        // The very first query records the install time and returns false, so the 35-day grace
        // period is counted from the first check, not from installation.
        if (settings.installTimeInMs == null) {
            settings.installTimeInMs = System.currentTimeMillis();
            return false;
        }

        // The checks short-circuit from left to right. All must hold: not marked rated, more than
        // 35 days since the install time, more than 30 days since the last show (or never shown),
        // at least 10 uses in the current window, and no error within the last hour.
        return !Boolean.TRUE.equals(settings.isSkipRate)
               && isInstallGraceOver()
               && isRateIntervalPassed()
               && isUsageThresholdReached()
               && isEligible();
    }

    private boolean isInstallGraceOver() {
        if (settings.installTimeInMs == null) {
            return false;
        } else {
            return System.currentTimeMillis() - settings.installTimeInMs > installGracePeriodMs;
        }
    }

    private boolean isRateIntervalPassed() {
        // A null time means the prompt was never shown, so the interval counts as passed.
        if (settings.rateShowTimeInMs == null) {
            return true;
        } else {
            return System.currentTimeMillis() - settings.rateShowTimeInMs > rateShowIntervalMs;
        }
    }

    private boolean isUsageThresholdReached() {
        if (settings.usageCount == null) {
            return false;
        } else {
            return settings.usageCount >= minUsageCount;
        }
    }

    @Override
    public final boolean isEligible() {
        if (settings.errorOccurredTimeInMs == null) {
            return true;
        } else {
            return System.currentTimeMillis() - settings.errorOccurredTimeInMs > errorCooldownMs;
        }
    }

    public final void setFileNameRegexes(@NotNull final List<@NotNull String> fileNameRegexes) {
        settings.fileNameRegexes = fileNameRegexes;
    }

    @NotNull
    public final List<@NotNull String> getFileNameRegexes() {
        // Null entries are dropped. Stream.toList returns a new unmodifiable list, so callers
        // cannot change the stored list through the result.
        return (settings.fileNameRegexes == null ? defaultFileNameRegexes :
                settings.fileNameRegexes.stream().filter(Objects::nonNull).toList());
    }

    @NotNull
    public final Stream<@NotNull String> getFileNameRegexesStream() {
        // Like getFileNameRegexes but lazy: the filter runs each time the stream is consumed, over
        // the list as it is then.
        return (settings.fileNameRegexes == null ? defaultFileNameRegexes.stream() :
                settings.fileNameRegexes.stream().filter(Objects::nonNull));
    }

    @NotNull
    private SettingsData getSettings() {
        return settings;
    }

    private void setSettings(@NotNull final SettingsData state) {
        settings = state;
    }

    @NotNull
    public static SettingsState getInstance() {
        return BeanUtil.getService(SettingsState.class);
    }

    @Override
    protected final @NotNull Observable getObservable() {
        return this;
    }

    // Lombok generates equals and hashCode over all fields. Each field is a nullable box, where
    // null means not set and makes the getters fall back to a default.
    @EqualsAndHashCode
    final static class SettingsData {

        @Nullable
        public Integer readTimeoutInSec;
        @Nullable
        public Integer connectionTimeoutInSec;
        @Nullable
        public Integer pollIntervalInSec;
        @Nullable
        public Boolean isSearchCloudMember;
        @Nullable
        public Boolean isSearchSelfMember;
        @Nullable
        public Boolean isLoadAvatar;
        @Nullable
        public Boolean isNotifyUserPipelines;
        @Nullable
        public Long installTimeInMs;
        @Nullable
        public Long lastUsageTimeInMs;
        @Nullable
        public Long rateShowTimeInMs;
        @Nullable
        public Long errorOccurredTimeInMs;
        @Nullable
        public Long usageCount;
        @Nullable
        public Boolean isSkipRate;
        @Nullable
        public List<@Nullable String> fileNameRegexes;
    }


    @Override
    public final void loadState(@NotNull final SettingsData state) {
        settings = state;
    }

    @Override
    public final @NotNull SettingsData getState() {
        return settings;
    }
}
