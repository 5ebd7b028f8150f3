/*
 * Lifecycle states, each flagged as finished or not finished. Parsing unrecognized text falls back
 * to UNKNOWN, which counts as finished.
 */
package guru.ide;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public enum Status {
  CREATED(false),
  WAITING_FOR_RESOURCE(false),
  PREPARING(false),
  PENDING(false),
  RUNNING(false),
  SUCCESS(true),
  SUCCESS_WITH_WARNING(true),
  FAILED(true),
  FAILED_ALLOWED_TO_FAIL(true),
  CANCELED(true),
  SKIPPED(true),
  MANUAL(false),
  SCHEDULED(false),
  UNKNOWN(true);

  @NotNull
  public static Status safeValueOf(@NotNull final String status) {
    // Matches constant names ignoring case, so "running" gives RUNNING. Any unmatched string gives
    // UNKNOWN.
    return Arrays
        .stream(values())
        .filter(v -> v.name().equalsIgnoreCase(status))
        .findFirst()
        .orElse(UNKNOWN);
  }

  public final boolean isFinished() {
    return finished;
  }

  Status(final boolean finished) {
    this.finished = finished;
  }

  private final boolean finished;
}
