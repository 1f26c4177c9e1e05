package app.util;

import app.sync.dto.UserRecord;

/**
 * Told the doctor shown by a doctor filter: chosen false for the initial one, true when the user
 * picked one (null for all doctors).
 */
public interface UserSelectionListener {
    void onUserSelected(boolean chosen, UserRecord user);
}
