// Maps one gallery group (client uuid -> its photos) to the photo sync work of that client, under the given constraints.
package app.mapping;

import androidx.work.Constraints;

import com.GarlaZo.identist.worker.SyncImagesWorker;

import java.util.Map;
import java.util.function.Function;

public final class EntryMapper implements Function {
    public final Constraints constraints;
    public final int kind;

    public EntryMapper(Constraints constraints, int kind) {
        this.constraints = constraints;
        this.kind = kind;
    }

    @Override
    public Object apply(Object entry) {
        // The worker reads the client's photo list from the database itself.
        String clientUuid = (String) ((Map.Entry) entry).getKey();
        return SyncImagesWorker.createQueryRequest(clientUuid).setConstraints(constraints).build();
    }
}
