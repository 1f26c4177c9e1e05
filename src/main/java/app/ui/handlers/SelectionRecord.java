/*
 * Mutable data holder for an item's identity, text, notes, active flag and code.
 */
package app.ui.handlers;

public final class SelectionRecord {
    public String uuid;
    public String name;
    public String description;

    public String notes;
    public boolean active;
    public String code;
}
