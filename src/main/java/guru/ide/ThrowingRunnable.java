package guru.ide;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Represents functions that can throw {@link Exception}s.
 */
@FunctionalInterface
public interface ThrowingRunnable {
  /**
   * Implementations may throw only these three checked exceptions.
   */
  void run() throws InterruptedException, ExecutionException, TimeoutException;
}
