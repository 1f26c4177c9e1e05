/*
 * Feeds PhotoSync records from a Firebase Query into a RecyclerView through AbstractItemAdapter.
 * loadPhotos starts the listening. Items are keyed by ObjectFunction kind 25, ordered by photo
 * date and drawn by PhotoRowHolder. After each list update the optional itemListener runs, so the
 * owner can react to the new list.
 */
package lists;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.google.firebase.database.Query;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import app.callbacks2.ObjectFunction;
import app.listing.AbstractItemAdapter;
import app.sync.dto.PhotoSync;

/**
 * The patient card's strip of photos, newest first; fileOf gives each photo's local file, and
 * itemListener is told whenever the list changes (the card shows the strip only with photos).
 */
public final class PhotoAdapter extends AbstractItemAdapter {
    public final Function fileOf;
    public Runnable itemListener;

    public PhotoAdapter(@NonNull RecyclerView recyclerView, Function fileOf) {
        super(recyclerView);
        this.fileOf = fileOf;
    }

    @Override
    public Function getKeyFunction() {
        return new ObjectFunction(this, 25);
    }

    @Override
    public Comparator getComparator() {
        // Newest date first, and photos without a date go after all dated ones: 2024-05-02, then
        // 2024-01-10, then null.
        return Comparator.comparing((PhotoSync photo) -> photo.photoDateTime,
                Comparator.nullsLast(Comparator.<LocalDateTime>reverseOrder()));
    }

    @Override
    public Class getItemClass() {
        return PhotoSync.class;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photos_in_profile, parent, false));
    }

    public void loadPhotos(Supplier factory, Query query) {
        startListening(factory, query);
    }

    @Override
    public void updateItems(List oldItems, List newItems) {
        super.updateItems(oldItems, newItems);
        // Runs after the base update has been applied; with no listener set, the step is skipped.
        if (itemListener != null) itemListener.run();
    }
}
