package guru.ide;

import org.jetbrains.annotations.NotNull;

/**
 * Toolbar place prefixes; the platform needs no registration for them.
 */
public final class ToolbarPlaces {
  public static final @NotNull String PIPELINE_DETAILS = "guru.ide.PipelineDetails.";

  private ToolbarPlaces() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
