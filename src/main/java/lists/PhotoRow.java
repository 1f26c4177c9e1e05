/*
 * Adapts a PhotoSync to a BaseItem row. The data is the File the owning adapter's fileOf gives for
 * the photo, the name is the photo's uuid, and the title is the formatted date, or empty when the
 * photo has no date.
 */
package lists;

import java.io.File;

import app.format.Formatters;
import app.listing.BaseItem;
import app.sync.dto.PhotoSync;

/** One photo of the patient card's strip: its local file and its date. */
public final class PhotoRow extends BaseItem {
    public final PhotoAdapter adapter;

    public PhotoRow(PhotoAdapter adapter, PhotoSync photo) {
        super(photo);
        this.adapter = adapter;
    }

    @Override
    public Object computeData(Object source) {
        // fileOf must return a File or null; any other value fails this cast.
        return (File) adapter.fileOf.apply(source);
    }

    @Override
    public String computeName(Object source) {
        return ((PhotoSync) source).uuid;
    }

    @Override
    public String computeTitle(Object source) {
        PhotoSync photo = (PhotoSync) source;
        return photo.photoDateTime == null ? "" : Formatters.formatDate(photo.photoDateTime);
    }

    @Override
    public Integer getIconRes() {
        return null;
    }
}
