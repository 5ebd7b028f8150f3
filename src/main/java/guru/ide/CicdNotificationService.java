package guru.ide;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Project service for CI/CD notifications.
 */
@Service(Service.Level.PROJECT)
public final class CicdNotificationService extends ProjectServiceBase {

    /**
     * The platform service container creates the instance with the project, so one exists per
     * project.
     */
    private CicdNotificationService(@NotNull Project project) {
        super(project);
    }

    /**
     * Specifies the group name for these notifications.
     *
     * @return The notification group name.
     */
    @Override
    protected @NotNull String getNotificationGroup() {
        return ActionIds.NOTIFICATION_GROUP_ID;
    }

    /**
     * Records an error in the settings state.
     */
    @Override
    protected void onErrorReported() {
        // Every error that the base class reports is recorded in the application-wide settings
        // state, not in project state.
        SettingsState.getInstance().recordError();
    }

    /**
     * Gets the instance of this service class for the specified project.
     *
     * @param project The project for which to retrieve the service instance.
     * @return An instance of this service class.
     */
    public static @NotNull CicdNotificationService getInstance(@NotNull Project project) {
        // This resolves the project-level service, so callers with the same project get the same
        // instance.
        return BeanUtil.getService(project, CicdNotificationService.class);
    }
}
