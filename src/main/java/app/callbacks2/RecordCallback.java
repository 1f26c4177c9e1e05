package app.callbacks2;

import app.sync.dto.SyncEntity;

// Receives one record read from the database (scheduleEvent, createPatient, SnapshotListener).
public interface RecordCallback {
    void onRecordLoaded(SyncEntity entity);
}
