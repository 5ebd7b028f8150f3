package guru.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Counts the showings of a tool window and, when the rules of its RateAware say so, asks the user
 * for a rating in a notification with a yes and a no answer.
 */
public abstract class RateToolWindowBase implements ToolWindowManagerListener {
    protected final @NotNull Project project;

    protected RateToolWindowBase(final @NotNull Project project) {
        this.project = project;
    }

    public abstract @NotNull RateAware getRateAware();

    public abstract @NotNull CicdNotificationService getNotificationService();

    public abstract @Nullable Icon getIcon();

    public abstract @NotNull String getToolWindowId();

    @Override
    public void toolWindowShown(final @NotNull ToolWindow toolWindow) {
        if (!getToolWindowId().equals(toolWindow.getId())) {
            return;
        }
        final RateAware rateAware = getRateAware();
        rateAware.markShown();
        if (rateAware.isRatingDue()) {
            rateAware.resetCounter();
            getNotificationService().showNotification(StringDecoder.decode("rate.notification.title"),
                    StringDecoder.decode("rate.notification.content"), getIcon(),
                    new YesRatingAction(this::getRateAware), new NoRatingAction(this::getRateAware));
        }
    }
}
