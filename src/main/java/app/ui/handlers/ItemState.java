/*
 * Pairs a PatientSync with a mutable selection flag that starts out false.
 */
package app.ui.handlers;

import app.sync.dto.PatientSync;

public final class ItemState
{
    public final PatientSync item;

    public boolean selected;

    public ItemState (PatientSync item)
    {
        this.item = item;
        this.selected = false;
    }
}
