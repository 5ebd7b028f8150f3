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

/**
 * Application-wide service whose SettingsData is persisted under this state name and storage file.
 */
@State(name = "GitLabSettingsState", storages = {@Storage("gitlabSettingsState.xml")})
@Service(Service.Level.APP)
public final class SettingsState extends Observable implements PersistentStateComponent<SettingsState.SettingsData>, RateAware {

    public static final class Events {
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        /**
         * Built once, during class initialization, and used as the event name fired when timeouts
         * change.
         */
        @NotNull
        public static final String value = new Object() {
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

    private static int cacheTimeoutSec = 5 * 60;
    // Derived once at class load: 300 s → 300000 ms. Reassigning cacheTimeoutSec later does not
    // update it.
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

    public final void setPollIntervalInSec(final int pl) {
        var s = asSelf();

        s.settings.pollIntervalInSec = pl;
    }

    public final int getPollIntervalInSec() {
        var s = asSelf();

        // A null field means the value was never set, so the default applies and stays out of the
        // stored data.
        return s.settings.pollIntervalInSec == null ? defaultPollIntervalSec : s.settings.pollIntervalInSec;
    }

    public final void setSearchCloudMember(final boolean val) {
        var s = asSelf();

        s.settings.isSearchCloudMember = val;
    }

    public final boolean isSearchCloudMember() {
        var s = asSelf();

        return s.settings.isSearchCloudMember == null ? defaultSearchCloudMember : s.settings.isSearchCloudMember;
    }

    public final void setSearchSelfMember(final boolean val) {
        var s = asSelf();

        s.settings.isSearchSelfMember = val;
    }

    public final boolean isSearchSelfMember() {
        var s = asSelf();

        return s.settings.isSearchSelfMember == null ? defaultSearchSelfMember : s.settings.isSearchSelfMember;
    }

    public final void setLoadAvatar(final boolean val) {
        var s = asSelf();

        s.settings.isLoadAvatar = val;
    }

    public final boolean isLoadAvatar() {
        var s = asSelf();

        return s.settings.isLoadAvatar == null ? defaultLoadAvatar : s.settings.isLoadAvatar;
    }

    public final void setNotifyUserPipelines(final boolean notifyUserPipelines) {
        var s = asSelf();

        s.settings.isNotifyUserPipelines = notifyUserPipelines;
    }

    public final boolean isNotifyUserPipelines() {
        var s = asSelf();

        return s.settings.isNotifyUserPipelines == null ? defaultNotifyUserPipelines : s.settings.isNotifyUserPipelines;
    }

    public final void setTimeouts(final int readTimeoutSec, final int connectTimeoutSec) {
        var s = asSelf();

        // Fires only when either value actually changes. A null stored value never equals the new
        // int, so the first call always fires.
        if (!Objects.equals(s.settings.readTimeoutInSec, readTimeoutSec)
                || !Objects.equals(s.settings.connectionTimeoutInSec, connectTimeoutSec)) {

            s.settings.readTimeoutInSec = readTimeoutSec;
            s.settings.connectionTimeoutInSec = connectTimeoutSec;

            notifyObservers(Events.value);
        }
    }

    public final int getReadTimeoutInSec() {
        var s = asSelf();

        return s.settings.readTimeoutInSec == null ? defaultReadTimeoutSec : s.settings.readTimeoutInSec;
    }

    public final int getConnectionTimeoutInSec() {
        var s = asSelf();

        return s.settings.connectionTimeoutInSec == null ? defaultConnectTimeoutSec : s.settings.connectionTimeoutInSec;
    }

    public final int getReadTimeoutMs() {
        var s = asSelf();

        // Seconds to milliseconds, so the default of 20 s gives 20000 ms. Values above 2147483 s
        // overflow int.
        return s.getReadTimeoutInSec() * 1000;
    }

    public final int getConnectionTimeoutMs() {
        var s = asSelf();

        return s.getConnectionTimeoutInSec() * 1000;
    }

    public final int getTotalTimeoutMs() {
        var s = asSelf();

        // With both defaults this sums to 40000 ms.
        return s.getReadTimeoutMs() + s.getConnectionTimeoutMs();
    }

    public final int getPollIntervalMs() {
        var s = asSelf();

        // The default of 6 s gives 6000 ms.
        return s.getPollIntervalInSec() * 1000;
    }

    @Override
    public final void resetCounter() {
        var s = asSelf();

        // Starts the 30-day interval checked by isRateIntervalPassed.
        s.settings.rateShowTimeInMs = System.currentTimeMillis();
    }

    public final void recordError() {
        var s = asSelf();

        // Starts the one-hour cooldown checked by isEligible.
        s.settings.errorOccurredTimeInMs = System.currentTimeMillis();
    }

    @Override
    public final void markRated() {
        var s = asSelf();

        // Once set, isRated can never return true again.
        s.settings.isSkipRate = Boolean.TRUE;
    }

    // Counts uses in a 5-day window that starts at the first use in it. The first call yields a
    // count of 1. A call 5 or more days after the window start restarts the window with a count of
    // 1.
    @Override
    public final void markShown() {
        var s = asSelf();

        if (s.settings.lastUsageTimeInMs == null) {
            s.settings.lastUsageTimeInMs = System.currentTimeMillis();
        }

        if (s.settings.usageCount == null) {
            s.settings.usageCount = 0L;
        }

        if (System.currentTimeMillis() - s.settings.lastUsageTimeInMs < usageWindowMs) {
            s.settings.usageCount++;
        } else {
            s.settings.lastUsageTimeInMs = System.currentTimeMillis();
            s.settings.usageCount = 1L;
        }
    }

    @Override
    public final boolean isRated() {
        var s = asSelf();

        if (s.settings.installTimeInMs == null) {
            s.settings.installTimeInMs = System.currentTimeMillis();
            return false;
        }

        return !Boolean.TRUE.equals(s.settings.isSkipRate)
               && s.isInstallGraceOver()
               && s.isRateIntervalPassed()
               && s.isUsageThresholdReached()
               && s.isEligible();
    }

    private boolean isInstallGraceOver() {
        var s = asSelf();

        if (s.settings.installTimeInMs == null) {
            // No install time means the grace period has not started.
            return false;
        } else {
            var pass = System.currentTimeMillis() - s.settings.installTimeInMs > installGracePeriodMs;
            return pass;
        }
    }

    private boolean isRateIntervalPassed() {
        var s = asSelf();

        if (s.settings.rateShowTimeInMs == null) {
            // Never reset before, so the interval is treated as passed.
            return true;
        } else {
            var pass = System.currentTimeMillis() - s.settings.rateShowTimeInMs > rateShowIntervalMs;
            return pass;
        }
    }

    private boolean isUsageThresholdReached() {
        var s = asSelf();

        if (s.settings.usageCount == null) {
            return false;
        } else {
            return s.settings.usageCount >= minUsageCount;
        }
    }

    @Override
    public final boolean isEligible() {
        var s = asSelf();

        if (s.settings.errorOccurredTimeInMs == null) {
            // No recorded error, so no cooldown applies.
            return true;
        } else {
            var pass = System.currentTimeMillis() - s.settings.errorOccurredTimeInMs > errorCooldownMs;
            return pass;
        }
    }

    public final void setFileNameRegexes(@NotNull final List<@NotNull String> fileNameRegexes) {
        var s = asSelf();

        // Stores the given list reference as is, without copying it.
        s.settings.fileNameRegexes = fileNameRegexes;
    }

    @NotNull
    public final List<@NotNull String> getFileNameRegexes() {
        var s = asSelf();

        // Stored data may hold null entries, so they are filtered out. The result of toList() is
        // unmodifiable, and so is the empty default.
        return (s.settings.fileNameRegexes == null ? defaultFileNameRegexes :
                s.settings.fileNameRegexes.stream().filter(Objects::nonNull).toList());
    }

    @NotNull
    public final Stream<@NotNull String> getFileNameRegexesStream() {
        var s = asSelf();

        // Lazy: the stored list is read and filtered only when the stream is consumed.
        return (s.settings.fileNameRegexes == null ? defaultFileNameRegexes.stream() :
                s.settings.fileNameRegexes.stream().filter(Objects::nonNull));
    }

    @NotNull
    private SettingsData getSettings() {
        var s = asSelf();

        return s.settings;
    }

    private void setSettings(@NotNull final SettingsData state) {
        var s = asSelf();

        s.settings = state;
    }

    @NotNull
    private SettingsState asSelf() {
        return this;
    }

    @NotNull
    public static SettingsState getInstance() {
        var service = BeanUtil.getService(SettingsState.class);

        return service;
    }

    @Override
    protected final @NotNull Observable getObservable() {
        var s = asSelf();

        return s;
    }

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
        var s = asSelf();

        // Replaces the whole state object. Later setter calls mutate this instance.
        s.settings = state;
    }

    @Override
    public final @NotNull SettingsData getState() {
        var s = asSelf();

        // Returns the live instance, not a copy, so what is saved is whatever the setters last
        // wrote.
        return s.settings;
    }
}
