package app.ui.handlers;

import app.sync.dto.UserRecord;

// Told the doctor chosen in a doctor filter (null for all doctors); shown tells whether the filter button is visible.
public interface ActionCallback {
    void onFilterChanged(boolean shown, UserRecord doc);
}
