package app.ui.handlers;

/**
 * Implementing it adds no obligations; it has meaning only as a type.
 */
public interface Marker {
    // Marker interface with no methods
}
