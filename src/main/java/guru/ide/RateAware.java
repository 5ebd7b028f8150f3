package guru.ide;

/**
 * Rating-prompt state. The rating actions use only markRated, reached through a supplier.
 */
public interface RateAware {
    void markShown();

    boolean isRated();

    boolean isEligible();

    void resetCounter();

    void markRated();
}
