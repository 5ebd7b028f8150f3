/*
 * Provides an application-level service whose single static image loader is offered only when the
 * avatar setting is on, and which passes each load to the API provider's image loader.
 */
package guru.ide;

import com.intellij.openapi.components.Service;

import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;

/**
 * State service for avatar management.
 */
@Service(Service.Level.APP)
public final class AvatarStateService extends AppServiceBase {

    private final static @NotNull ImageLoader avatarLoader = new ImageLoader() {
        @Override
        public boolean isAvailable() {
            // The setting is read on each call, so changing it takes effect without recreating the
            // loader.
            return SettingsState.getInstance().isLoadAvatar();
        }

        @Override
        public @NotNull BufferedImage loadImage(@NotNull String avatarUrl) {
            return ApiProvider.getImageLoader().loadImage(avatarUrl);
        }
    };

    @Override
    public @NotNull ImageLoader getImageLoader() {
        return avatarLoader;
    }

    /**
     * Callers get the base type and need a cast for anything specific to this class.
     */
    public static @NotNull AppServiceBase getInstance() {
        return BeanUtil.getService(AvatarStateService.class);
    }
}
