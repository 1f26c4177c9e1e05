package app.listing;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LimitedAdapter extends AbstractItemAdapter {
    public boolean limited = true;

    public LimitedAdapter(@NonNull RecyclerView adapterView) {
        super(adapterView);
    }

    @Override
    public final int getCount() {
        // While limited, at most five rows show. Eight items give 5, and three give 3.
        return limited && items.size() > 5 ? 5 : super.getCount();
    }

}
