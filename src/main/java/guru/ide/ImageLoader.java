/*
 * Contract for checking whether image loading works and for loading an image by path.
 */
package guru.ide;

import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;

public interface ImageLoader {
    boolean isAvailable();

    @NotNull
    BufferedImage loadImage(@NotNull String path);
}
