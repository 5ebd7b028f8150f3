/*
 * Lets callers switch an action on or off with one call, whatever its concrete type.
 */
package guru.ide;

public interface Enableable {
    void setEnabled(boolean enabled);
}
