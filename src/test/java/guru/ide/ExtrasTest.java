package guru.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.standin.StandInIde;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

/** Notifications, the rating prompt, error reports and avatars. */
class ExtrasTest extends StandInTest {

    @Test
    void notificationsShowInTheWindow() {
        CicdNotificationService.getInstance(project).showNotification("title", "content", null);
        // until keeps flushing the event queue and retrying, so a notification that is posted
        // later still passes.
        until(() -> printed().contains("NOTIFICATION INFORMATION title: content"));
    }

    /** A user who installed 40 days ago and has shown the tool window nine times in the last days. */
    private static void longTimeUser() {
        var data = new SettingsState.SettingsData();
        data.installTimeInMs = System.currentTimeMillis() - Duration.ofDays(40).toMillis();
        data.lastUsageTimeInMs = System.currentTimeMillis() - Duration.ofDays(1).toMillis();
        data.usageCount = 9L;
        // loadState replaces the stored settings with this data, so the rating rules read these
        // times and this count.
        SettingsState.getInstance().loadState(data);
    }

    @Test
    void theRatingPromptShowsWhenTheRulesSayAndTheAnswerIsKept() {
        longTimeUser();
        ToolWindow toolWindow = StandInIde.createToolWindow(project);
        toolWindow.show();
        // The printed title is the message key itself, not resolved text.
        until(() -> printed().contains("NOTIFICATION INFORMATION rate.notification.title"));
        perform(new NoRatingAction(SettingsState::getInstance));
        // Disposing and recreating the application reloads settings from the same config directory
        // set up before the test. This checks that the answer was persisted and not only held in
        // memory.
        StandInIde.dispose();
        StandInIde.createApplication();
        assertFalse(SettingsState.getInstance().isRatingDue());
    }

    @Test
    void anErrorReportOpensItsLink() {
        new ServiceDeskErrorHandler().submit(new IdeaLoggingEvent[] {new IdeaLoggingEvent("m", new RuntimeException())},
                null, new JPanel(), info -> { });
        assertTrue(printed().contains("BROWSE "));
    }

    @Test
    void avatarsLoadFromTheServerWhenTheSettingAllowsIt() {
        var repo = chooseRepo("acme/web-shop");
        String avatar = PipelineRepository.getInstance().fetchAll(repo, null).stream()
                .filter(p -> p.triggerer != null && p.triggerer.avatarUrl != null).findFirst().orElseThrow().triggerer.avatarUrl;
        AppServiceBase avatars = AvatarStateService.getInstance();
        // Before anything loads, resolve gives a placeholder, and its width is the baseline.
        int blank = avatars.resolve(avatar).build().getIconWidth();
        AtomicBoolean loaded = new AtomicBoolean();
        // A fresh UUID keys this subscription; the callback only flips the flag the next line
        // waits on.
        avatars.subscribe(AppServiceBase.IconRequest.of(avatar), UUID.randomUUID(), () -> loaded.set(true));
        until(loaded::get);
        assertNotEquals(blank, avatars.resolve(avatar).build().getIconWidth());
        SettingsState.getInstance().setLoadAvatar(false);
        // With the setting off, resolve falls back to the placeholder even though the image was
        // already loaded.
        assertEquals(blank, avatars.resolve(avatar).build().getIconWidth());
    }
}
