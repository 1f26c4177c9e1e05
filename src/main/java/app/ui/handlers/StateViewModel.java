/*
 * Holds a selected id and a map of entries in a ViewModel, so they survive configuration changes
 * of the owner.
 */
package app.ui.handlers;

import java.util.Map;

public final class StateViewModel extends androidx.lifecycle.ViewModel {
    public String selectedId;
    public Map entries;

}
