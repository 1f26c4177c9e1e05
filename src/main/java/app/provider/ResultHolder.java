/*
 * Exposes one value, typed as Object, held by the implementer.
 */
package app.provider;

public interface ResultHolder {
    Object getValue();
}
