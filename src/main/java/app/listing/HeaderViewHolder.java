/*
 * Holder for a day header row. Only the group name text exists, and it is exposed as the top text.
 * Every other view getter returns null, including the content view. VisitAdapter writes the header
 * text directly into groupName.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.GarlaZo.identist.R;

public final class HeaderViewHolder extends BaseViewHolder {
    public final TextView groupName;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        groupName = itemView.findViewById(R.id.group_name);

    }

    @Override
    public TextView getTopText() {
        return groupName;
    }

    @Override
    public ImageView getMainImage() {
        return null;
    }

    @Override
    public View getColorMark() {
        return null;
    }

    @Override
    public TextView getBottomText() {
        return null;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public ImageView getDeleteImage() {
        return null;
    }

}
