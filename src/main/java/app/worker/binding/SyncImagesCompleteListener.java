/*
 * Passes each finished Google Play services task, successful or failed, to
 * SyncImagesWorker.collectTaskError along with the worker given at construction. The kind 0 branch
 * and the default make the same call, so kind does not change behaviour.
 */
package app.worker.binding;

import com.GarlaZo.identist.worker.SyncImagesWorker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SyncImagesCompleteListener
implements OnCompleteListener
{
    public final int kind;
    public final SyncImagesWorker worker;

    public SyncImagesCompleteListener( SyncImagesWorker worker, int kind )
    {
        this.kind = kind;
        this.worker = worker;
    }

    public final void onComplete( Task task )
    {
        switch( this.kind )
        {
            case 0:
                SyncImagesWorker.collectTaskError( this.worker, task );
                return;
            default:
                SyncImagesWorker.collectTaskError( this.worker, task );
                return;
        }
    }
}
