package app.callbacks2;

import app.sync.dto.SyncEntity;

// Builds the record that FirebaseUtils.saveRecord writes under the given uuid.
public interface RecordCreator {
    SyncEntity createRecord(String uuid);
}
