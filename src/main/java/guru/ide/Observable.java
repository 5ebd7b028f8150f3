/*
 * Lets a subclass announce named events to observers, each kept under an event name and a
 * caller-chosen UUID. One lock guards a Guava table of event rows and id columns; a notification
 * copies the event's observers under that lock, then gives each a value from getObservable on the
 * UI thread through TaskExecutor.executeUi. Subclasses provide the value and may veto notification
 * by overriding isNotifiable.
 */
package guru.ide;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public abstract class Observable<T> {

    private final @NotNull Table<@NotNull String, @NotNull UUID, @NotNull Consumer<@NotNull T>> observerTable
            = HashBasedTable.create();

    private final @NotNull Object lock = new Object();

    /**
     * Registers the same observer under each listed event; an empty list registers nothing.
     */
    public final void registerObserver(final @NotNull List<@NotNull String> events, final @NotNull UUID id,
                                       final @NotNull Consumer<@NotNull T> observer) {
        events.forEach(event -> registerObserver(event, id, observer));
    }

    /**
     * A second call with the same event and id replaces the earlier observer instead of adding
     * another.
     */
    public final void registerObserver(final @NotNull String event, final @NotNull UUID id,
                                       final @NotNull Consumer<@NotNull T> observer) {
        synchronized (lock) {
            observerTable.put(event, id, observer);
        }
    }

    /**
     * Clearing the column view removes this id from every event row at once; an unknown id is a
     * no-op.
     */
    public final void deregisterObservers(final @NotNull UUID id) {
        synchronized (lock) {
            observerTable.column(id).clear();
        }
    }

    /**
     * Does nothing when isNotifiable is false or no observer is registered for the event.
     */
    protected final void notifyObservers(final @NotNull String event) {

        if (!isNotifiable()) {
            return;
        }

        final var taskExecutor = TaskExecutor.getInstance();

        // getObservable is called separately inside each queued runnable. Observers may therefore see
        // different values if state changes between runs.
        getObservers(event).forEach(observer -> taskExecutor.executeUi(() -> observer.accept(getObservable())));
    }

    /**
     * Copies the row under the lock so callbacks run without holding it, and so registering or
     * deregistering during a notification cannot disturb this iteration.
     */
    private @NotNull List<@NotNull Consumer<@NotNull T>> getObservers(final @NotNull String event) {

        final List<Consumer<T>> observers;

        synchronized (lock) {
            observers = new ArrayList<>(observerTable.row(event).values());
        }

        return observers;
    }

    protected abstract @NotNull T getObservable();

    protected boolean isNotifiable() {
        return true;
    }
}
