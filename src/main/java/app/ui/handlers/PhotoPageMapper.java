/*
 * Function that turns a photo record into the ItemHolder that PhotoPageViewerActivity uses, with
 * kind choosing which source type to expect.
 */
package app.ui.handlers;

import app.sync.dto.PhotoDetailSync;
import app.sync.dto.PhotoSync;

import com.GarlaZo.identist.ui.PhotoPageViewerActivity;

import java.util.function.Function;

public final class PhotoPageMapper implements Function {
    public final int kind;
    public final PhotoPageViewerActivity activity;

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            case 0 -> {
                PhotoSync photo = (PhotoSync) o;
                // A PhotoSync is paired with the activity's profileName as read at apply time,
                // along with the photo's own uuid, date and profile uuid.
                String profileName = this.activity.profileName;
                return new ItemHolder(photo.uuid, photo.photoDateTime, profileName, photo.profileUuid);
            }
        }
        // Every kind other than 0 expects a PhotoDetailSync and takes all four values from it.
        PhotoDetailSync detail = (PhotoDetailSync) o;
        return new ItemHolder(detail.uuid, detail.photoDate, detail.profileName, detail.profileUuid);
    }

    @Override
    public final Function andThen(Function after) {
        // Both kinds use the default andThen and compose.
        return switch (kind) {
            case 0 -> Function.super.andThen(after);
            default -> Function.super.andThen(after);
        };
    }

    @Override
    public final Function compose(Function before) {
        return switch (kind) {
            case 0 -> Function.super.compose(before);
            default -> Function.super.compose(before);
        };
    }

    public PhotoPageMapper(PhotoPageViewerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
