package app.state;

/**
 * Holder of two boolean flags.
 */
public abstract class StateFlags {
    /**
     * Both flags start false and are read and written directly, with no synchronization.
     */
    public boolean enabled;
    public boolean visible;
}
