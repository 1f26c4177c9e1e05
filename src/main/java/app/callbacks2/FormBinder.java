package app.callbacks2;

import app.sync.dto.SyncEntity;

// Shows a loaded record in a form; FirebaseUtils.loadRecord passes null when there is no record.
public interface FormBinder {
    void bind(SyncEntity entity);
}
