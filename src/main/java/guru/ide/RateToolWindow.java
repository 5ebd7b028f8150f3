package guru.ide;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rate listener bound to the plugin's tool window.
 */
public final class RateToolWindow extends RateToolWindowBase {

    private RateToolWindow(@NotNull Project project) {
        super(project);
    }

    /**
     * Retrieves the {@code SettingsState} instance as the rate aware object.
     *
     * @return An instance of {@link SettingsState}.
     */
    @Override
    public @NotNull RateAware getRateAware() {
        // Rate state comes from the application-wide SettingsState, so all projects share it.
        return SettingsState.getInstance();
    }

    /**
     * Retrieves the notification service of the project.
     *
     * @return An instance of {@code CicdNotificationService}.
     */
    @Override
    public @NotNull CicdNotificationService getNotificationService() {
        // The project comes from the base class and selects that project's notification service.
        return CicdNotificationService.getInstance(project);
    }

    /**
     * Icon for this listener.
     *
     * @return The icon.
     */
    @Override
    public @Nullable Icon getIcon() {
        // The icon is loaded at size 15 and may be null.
        return IconUtil.loadSizedIcon(StatusIconMapper.IconPaths.pluginIcon, 15L);
    }

    /**
     * ID of the tool window.
     *
     * @return The tool window ID.
     */
    @Override
    public @NotNull String getToolWindowId() {
        // This is the same ID that ToolWindowShownListener checks, so both refer to one window.
        return ActionIds.TOOL_WINDOW_ID;
    }
}
