/*
 * Builds a SyncEntity from a fresh factory instance on each call. Mode 0 copies from a map entry
 * whose key is the uuid and whose value is the Exportable. Mode 1 hands the snapshot to
 * FirebaseUtils.snapshotToRecord. Any other mode reads the snapshot as the entity's wire class and
 * uses its key as the uuid.
 */
package app.callbacks2;

import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DataSnapshot;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import app.model2.Exportable;
import app.sync.dto.SyncEntity;

// Builds a SyncEntity from a map entry or a DataSnapshot, depending on mode
public final class SnapshotMapper implements Function
{
	public SnapshotMapper(Supplier factory, int mode)
	{
		this.mode=mode;
		this.factory=factory;
	}

	@Override
	public Object apply(Object obj)
	{
		switch (mode)
		{
			case 0:
			Map.Entry _entry=(Map.Entry)obj;
			Exportable _item=(Exportable)_entry.getValue();
			SyncEntity _entity=(SyncEntity)factory.get();
			_entity.setUuid((String)_entry.getKey());
			_entity.fromWire(_item);
			return _entity;

			case 1:
			return FirebaseUtils.snapshotToRecord(factory, (DataSnapshot)obj);

			default:
            DataSnapshot _snap=(DataSnapshot)obj;
			SyncEntity ed=(SyncEntity)factory.get();
			// setUuid runs after fromWire, so the snapshot key is the final uuid even if fromWire
			// set one.
			ed.fromWire((Exportable)_snap.getValue(ed.getWireClass()));
			ed.setUuid(_snap.getKey());
			return ed;

		}
	}

	public final int mode;

	public final Supplier factory;
}
