package app.ui.handlers;

import android.view.View;

// A page that answers the main screen's add button (a tab host passes it on to its current page).
public interface MonthPageActions {
    void onAddClick(View view);
}
