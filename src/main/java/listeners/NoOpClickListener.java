package listeners;

import android.view.View;

/** A click listener that does nothing (for a view that must take clicks without acting on them). */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
