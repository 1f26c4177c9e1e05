package app.ui.handlers;

/** A row of a title and its value as text (RecordAdapter kind 2, TypedListAdapter type 0). */
public class LabeledValue {
    public String title;
    public String value;
}
