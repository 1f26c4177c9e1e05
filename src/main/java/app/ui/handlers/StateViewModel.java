package app.ui.handlers;

import java.util.Map;

/**
 * Plain holder. selectedId and entries start null, and nothing in this class sets them.
 */
public final class StateViewModel extends androidx.lifecycle.t0_2 {
    public String selectedId;
    public Map entries;

}
