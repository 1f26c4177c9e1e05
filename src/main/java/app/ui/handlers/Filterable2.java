package app.ui.handlers;

// A page that answers the main screen's select toggle (a tab host passes it on to its current page).
public interface Filterable2 {
    void onVisibilityChanged(boolean visible);
}
