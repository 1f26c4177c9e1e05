/*
 * Supplies a display label for any object given to it.
 */
package app.ui.handlers;

public interface LabelProvider {
    String getLabel(Object obj);
}
