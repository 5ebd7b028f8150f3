package guru.ide;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads images from the URLs the servers give, such as avatars, once each, in the background, and
 * tells the subscribers of a URL when its image is there.
 */
public abstract class AppServiceBase extends Observable<AppServiceBase> {
    private static final Logger LOG = Logger.getInstance(AppServiceBase.class);
    private static final int SIZE = 20;
    private static final int ACTIVE_SIZE = 16;

    private final @NotNull Map<@NotNull String, @NotNull BufferedImage> images = new ConcurrentHashMap<>();
    private final @NotNull Set<@NotNull String> requested = ConcurrentHashMap.newKeySet();

    public abstract @NotNull ImageLoader getImageLoader();

    /**
     * onLoaded runs on the event dispatch thread once the image of the request's URL is loaded.
     */
    public void subscribe(final @NotNull IconRequest request, final @NotNull UUID id, final @NotNull Runnable onLoaded) {
        registerObserver(request.url, id, service -> onLoaded.run());
        load(request.url);
    }

    public void unsubscribe(final @NotNull UUID id) {
        deregisterObservers(id);
    }

    /**
     * The loaded image of url, or the default icon while there is none (or image loading is off).
     */
    public @NotNull IconBuilder resolve(final @Nullable String url) {
        return new IconBuilder(url == null || !getImageLoader().isAvailable() ? null : images.get(url));
    }

    private void load(final @NotNull String url) {
        final var loader = getImageLoader();
        if (!loader.isAvailable() || !requested.add(url)) {
            return;
        }
        TaskExecutor.getInstance().execute(() -> {
            try {
                images.put(url, loader.loadImage(url));
                notifyObservers(url);
            } catch (final RuntimeException e) {
                requested.remove(url);
                LOG.warn(url, e);
            }
        });
    }

    @Override
    protected @NotNull AppServiceBase getObservable() {
        return this;
    }

    public static final class IconRequest {
        private final @NotNull String url;

        private IconRequest(final @NotNull String url) {
            this.url = url;
        }

        public static @NotNull IconRequest of(final @NotNull String url) {
            return new IconRequest(url);
        }
    }

    public static final class IconBuilder {
        private final @Nullable BufferedImage image;

        private IconBuilder(final @Nullable BufferedImage image) {
            this.image = image;
        }

        public @NotNull Icon build() {
            return icon(SIZE);
        }

        public @NotNull Icon buildActive() {
            return icon(ACTIVE_SIZE);
        }

        private @NotNull Icon icon(final int size) {
            if (image == null) {
                return Objects.requireNonNull(IconUtil.loadSizedIcon(IconUtil.Constants.DEFAULT_PATH, size));
            }
            return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
        }
    }
}
