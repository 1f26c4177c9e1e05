/*
 * Consumes either a settings snapshot or a batch of items, depending on which constructor built
 * it. The FormBinder constructor (mode 0) reads ClinicSettings from a DataSnapshot and binds a
 * record, creating and saving defaults when nothing is stored. The two-function constructor (mode
 * 1) turns a List into one update map with ViewUtils2.toUpdateMap and writes it with
 * updateChildren. It blocks until that write finishes, so it must run off the main thread, where
 * Tasks.await throws.
 */
package app.callbacks2;

import android.util.Log;

import com.bumptech.glide.FirebaseUtils;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import app.callback.ForwardingCallback;
import app.model2.ClinicSettings;
import app.sync.dto.ClinicSettingsRecord;
import app.views.ViewUtils2;

public final class SnapshotConsumer implements Consumer
{
	public SnapshotConsumer(FormBinder h,DatabaseReference r,String c)
	{
		this.mode=0;
		this.handler=h;
		this.reference=r;
		this.extra=c;
	}

	public SnapshotConsumer(Function fn1,Function fn2,DatabaseReference r)
	{
		this.mode=1;
		this.handler=fn1;
		this.extra=fn2;
		this.reference=r;
	}

	@Override
	public void accept(Object obj)
	{
		switch(mode){

			case 0:
			ClinicSettingsRecord settings=null;
			var snap=(DataSnapshot)obj;
			var n=(ClinicSettings)snap.getValue(ClinicSettings.class);

			// Both branches call bind, so the handler always receives a record whether or not
			// settings were stored.
			if (n!=null){
				settings=new ClinicSettingsRecord();
				settings.fillFields(n);
				settings.id=snap.getKey();
				((FormBinder)handler).bind(settings);
			} else {
				settings = FirebaseUtils.createDefaultSettings();
				// The defaults are saved under the key given as the constructor's third argument,
				// and are bound at once without waiting for the save.
				FirebaseUtils.saveRecord(reference, (String)extra, new ForwardingCallback(settings, 2));
				((FormBinder)handler).bind(settings);
			}
			break;

			default:
			try {
				var task = reference.updateChildren(ViewUtils2.toUpdateMap((List)obj, (Function)handler, (Function)extra));
				if (null != task) {
					try {
						// Failures while building the update or awaiting it are logged and
						// swallowed, so accept never throws for a batch.
						Tasks.await(task);
					} catch (Exception _ex) {
						Log.e("MIGRATE", "await", _ex);
					}
				}
			} catch (Exception _ex) {
				Log.e("MIGRATE", "batch-map-await", _ex);
			}

		}
	}

	public final Object handler;

	public final Object extra;

	public final DatabaseReference reference;

	final public int mode;
}
