/*
 * Receives a Firebase Realtime Database value event and passes a decoded record to a callback.
 * Kind 0 takes an entity from the supplier, reads the snapshot as that entity's wire class and
 * fills the entity from the result. Other kinds hand decoding to FirebaseUtils. The supplier is
 * called again on every data change.
 */
package app.callbacks2;

import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.function.Supplier;

import app.model2.Exportable;
import app.sync.dto.SyncEntity;

public final class SnapshotListener implements ValueEventListener {
    /**
     * Selects the decoding path in onDataChange: 0 decodes here, and any other value uses
     * FirebaseUtils.
     */
    public final int kind;
    public final RecordCallback consumer;
    public final Supplier supplier;

    public SnapshotListener(Supplier supplier, RecordCallback recordConsumer, int i) {
        this.kind = i;
        this.supplier = supplier;
        this.consumer = recordConsumer;
    }

    /**
     * Cancellation is ignored, so the consumer is not called when the read fails.
     */
    @Override // com.google.firebase.database.ValueEventListener
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override // com.google.firebase.database.ValueEventListener
    public final void onDataChange(DataSnapshot dataSnapshot) {
        int i = this.kind;
        RecordCallback recordConsumer = this.consumer;
        Supplier supplier = this.supplier;
        switch (i) {
            case 0:
                SyncEntity syncEntity = (SyncEntity) supplier.get();
                // The wire class comes from the supplied entity. A null value, as when no data
                // exists at the location, leaves the consumer uncalled.
                Exportable exportable = (Exportable) dataSnapshot.getValue(syncEntity.getWireClass());
                if (exportable != null) {
                    // The snapshot key is set as the uuid before fromWire copies the fields, so
                    // the entity carries its database key.
                    syncEntity.setUuid(dataSnapshot.getKey());
                    syncEntity.fromWire(exportable);
                    recordConsumer.onRecordLoaded(syncEntity);
                    return;
                }
                return;
            default:
                // Every other kind hands the supplier and snapshot to FirebaseUtils.snapshotToRecord and passes its result
                // to the consumer unchecked.
                recordConsumer.onRecordLoaded(FirebaseUtils.snapshotToRecord(supplier, dataSnapshot));
                return;
        }
    }
}
