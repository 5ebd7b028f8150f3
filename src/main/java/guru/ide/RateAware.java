/*
 * Operations a rating prompt uses to track showings, eligibility and completion.
 */
package guru.ide;

public interface RateAware {
    void markShown();

    boolean isRatingDue();

    boolean isEligible();

    void resetCounter();

    void markRated();
}
