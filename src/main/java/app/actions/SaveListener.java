package app.actions;

/** Told when a record was saved (the masters list, after a master is saved). */
public interface SaveListener {
    void onSave();
}
