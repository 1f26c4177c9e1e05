/*
 * Reacts to clicks on a SummaryPanel control by changing the state of the panel's adapter,
 * choosing the action from the kind fixed at construction.
 */
package app.ui.handlers;

import android.view.View;

import app.listing.LimitedAdapter;

import com.GarlaZo.identist.R;

import java.util.List;

/*
    Click handler for SummaryPanel
    * Kind 0 toggles selection in the adapter
    * Other kinds flip the adapter's limited state and update the arrow icon
*/

public final class ToggleClickListener implements View.OnClickListener
{
    public final SummaryPanel owner;
    public final int kind;

    @Override
    public final void onClick (View v)
    {
        int kind = this.kind;
        SummaryPanel owner = this.owner;

        switch (kind)
        {
            case 0:
            {
                owner.adapter.toggleSelectable();
                return;
            }

            default:
            {
                LimitedAdapter adapter = owner.adapter;
                // The flag is flipped first, so both the updateItems call and the icon choice
                // below read the new state.
                adapter.limited = !adapter.limited;
                List items = adapter.items;
                // The adapter's own current list is passed as both arguments, not a new one.
                adapter.updateItems(items,items);
                // Example: a click that turns limited on shows list_arrow_down, and the next click
                // shows list_arrow_up.
                int resId = adapter.limited ? R.drawable.list_arrow_down : R.drawable.list_arrow_up;
                owner.nextButton.setImageResource(resId);
            }
        }
    }

    public ToggleClickListener (SummaryPanel owner,int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }
}
