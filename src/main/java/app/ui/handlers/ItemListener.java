package app.ui.handlers;

/** A tap on the place at position of the tooth chart. */
public interface ItemListener {
    void onItemClick(int position);
}
