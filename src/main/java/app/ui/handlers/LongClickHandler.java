/*
 * Long-press handler for a gallery photo. It opens a choice dialog with two buttons, view and
 * delete, and each gets its own ItemRemoveListener for the same presenter and item, using mode 0
 * for view and mode 1 for delete.
 */
package app.ui.handlers;

import android.view.View;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.PhotoGalleryActivity;
import app.sync.dto.PhotoDetailSync;

public final class LongClickHandler implements View.OnLongClickListener
{
    public final PhotoGalleryAdapter presenter;
    public final PhotoDetailSync item;

    @Override
    public final boolean onLongClick(final View view) {
        final PhotoGalleryAdapter presenter = this.presenter;
        final ActionButtonModel[] actions = new ActionButtonModel[2];
        final PhotoDetailSync item = this.item;
        final ItemRemoveListener viewAction = new ItemRemoveListener(presenter, item, 0);
        final PhotoGalleryActivity activity = presenter.gallery;
        actions[0] = ActionButtonModel.createTextButton(activity, R.drawable.magnifying_glass, R.string.app_view, viewAction);
        actions[1] = ActionButtonModel.createDeleteButton(activity, new ItemRemoveListener(presenter, item, 1));
        ItemChoiceDialog.buildChoiceDialog(activity, actions).show();
        // Returning true consumes the long press, so Android does not also deliver a regular click
        // for it.
        return true;
    }

    public LongClickHandler(final PhotoGalleryAdapter presenter, final PhotoDetailSync item) {
        this.presenter = presenter;
        this.item = item;
    }
}
