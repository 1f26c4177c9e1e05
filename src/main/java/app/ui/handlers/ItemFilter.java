/*
 * Gathers many unrelated single-object checks into one Predicate, with kind picking which check
 * test runs. The checks cover null and presence tests on photos, appointments, users, doctors,
 * addresses and data entries, along with cloud flags, file existence and size, Realm validity and
 * patient birth dates. The object given to test must be of the type its kind casts to, or a
 * ClassCastException is thrown. and, negate and or keep the interface behaviour for every kind.
 */
package app.ui.handlers;

import app.data.DataEntry;
import app.listing.CheckableItem;
import app.listing.ComparableItem;
import app.listing.ItemListAdapter;
import app.listing.ListEntry;
import app.listing.ListFilter;
import app.listing.VisitFilter;
import app.model.Address;
import app.model.Doctor;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.PhotoDetailSync;
import app.sync.dto.PhotoSync;
import app.sync.dto.SyncEntity;
import app.sync.dto.UserRecord;
import app.format.Formatters;
import com.GarlaZo.identist.ui.PhotoGalleryActivity;
import io.realm.RealmObject;
import java.util.Objects;
import java.io.File;
import java.util.function.Predicate;
import ui.calendar.WeekViewEvent;

public final class ItemFilter implements Predicate {

    /**
     * Selects the check in test. Values 0 to 27 have their own cases, and any other value falls to
     * the notification check.
     */
    public final int kind;

    public ItemFilter(int i) {
        this.kind = i;
    }

    /**
     * Each case reads the object and returns a boolean without changing it.
     */
    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 keep photo details that have a filePath or a cloudPath,
                // respectively.
                PhotoDetailSync photo = (PhotoDetailSync)obj;
                int i = PhotoGalleryActivity.REQUEST_CODE;
                return photo.filePath != null;
            case 1:
                PhotoDetailSync photo2 = (PhotoDetailSync)obj;
                int i2 = PhotoGalleryActivity.REQUEST_CODE;
                return photo2.cloudPath != null;
            case 2:
                // Keeps appointments that have a date.
                AppointmentRecord record = (AppointmentRecord)obj;
                return record.eventDate != null;
            case 3:
                // Kinds 3, 10, 13, 14 and 21 only reject null elements. Casting null always
                // succeeds, so these never throw on null.
                return Objects.nonNull((WeekViewEvent)obj);
            case 4:
                // Kinds 4 and 5 both keep checked items; they are separate kinds with the same
                // rule.
                return ((CheckableItem)obj).checked;
            case 5:
                return ((CheckableItem)obj).checked;
            case 6:
                // Keeps list entries whose getSourceName is non-null.
                ListEntry entry = (ListEntry)obj;
                int i4 = VisitFilter.FILTER_NONE;
                return entry.getSourceName() != null;
            case 7:
                int i5 = ItemListAdapter.DEFAULT_SIZE;
                // Realm-managed objects pass only while still valid; everything else passes
                if (obj instanceof RealmObject) {
                    return RealmObject.isValid((RealmObject) obj);
                }
                return true;
            case 8:
                ComparableItem item = (ComparableItem)obj;
                int i6 = ListFilter.DEFAULT_MODE;
                // Applies the same source-name test through a cast to BaseItem, so a
                // ComparableItem that is not a BaseItem throws here.
                return ((app.listing.BaseItem) item).getSourceName() != null;
            case 9:
                // Accepts every element, null included, while a non-null element must still be a
                // SyncEntity.
                SyncEntity entity = (SyncEntity)obj;
                return true;
            case 10:
                return Objects.nonNull((UserRecord)obj);
            case 11:
                // Kind 11 rejects doctors without a name. Kind 12 expects a non-null name and
                // rejects an empty one, so a null name throws there.
                return ((Doctor)obj).getName() != null;
            case 12:
                return !((Doctor)obj).getName().isEmpty();
            case 13:
                return Objects.nonNull((Address)obj);
            case 14:
                return Objects.nonNull((UserRecord)obj);
            case 15:
                // Kinds 15 and 16 both keep files that exist on disk.
                return ((File)obj).exists();
            case 16:
                return ((File)obj).exists();
            case 17:
                // File.length returns 0 for a missing file, so missing and empty files both fail.
                // The upper bound is 512 * 1024 = 524288 bytes: a 300 KB file passes, a file of
                // exactly 524288 bytes passes, and one of 600 * 1024 bytes fails.
                long length = ((File)obj).length();
                return length > 0 && length <= 512L*1024L;
            case 18:
                // Keeps files that are missing or have zero length. A file over the size limit
                // fails here, even though it also fails kind 17.
                return !((File)obj).exists() || ((File)obj).length() == 0;
            case 19:
                // Kinds 19 and 24 keep photos already in the cloud, and kinds 20 and 25 keep those
                // not in it. Kinds 22 and 23 do the same for photo details.
                return ((PhotoSync)obj).inCloud;
            case 20:
                return !((PhotoSync)obj).inCloud;
            case 21:
                return Objects.nonNull((DataEntry)obj);
            case 22:
                return ((PhotoDetailSync)obj).inCloud;
            case 23:
                return !((PhotoDetailSync)obj).inCloud;
            case 24:
                return ((PhotoSync)obj).inCloud;
            case 25:
                return !((PhotoSync)obj).inCloud;
            case 26:
                // Kind 26 only requires a birthDate to be present. Kind 27 instead keeps patients
                // whose birthDate Formatters.isBlank does not report as blank.
                return ((PatientSync)obj).birthDate != null;
            case 27:
                return !Formatters.isBlank(((PatientSync)obj).birthDate);
            default:
                // Every kind outside 0 to 27 keeps appointments whose notification is switched on.
                AppointmentRecord appointmentRecord = (AppointmentRecord)obj;
                return appointmentRecord.notificationOn;
        }
    }

    /**
     * All branches delegate to the interface default, so composition is identical for every kind.
     */
    @Override // java.util.function.Predicate
    public final Predicate and(Predicate predicate) {
        switch (this.kind) {
            case 0:
                return Predicate.super.and(predicate);
            case 1:
                return Predicate.super.and(predicate);
            case 2:
                return Predicate.super.and(predicate);
            case 3:
                return Predicate.super.and(predicate);
            case 4:
                return Predicate.super.and(predicate);
            case 5:
                return Predicate.super.and(predicate);
            case 6:
                return Predicate.super.and(predicate);
            case 7:
                return Predicate.super.and(predicate);
            case 8:
                return Predicate.super.and(predicate);
            case 9:
                return Predicate.super.and(predicate);
            case 10:
                return Predicate.super.and(predicate);
            case 11:
                return Predicate.super.and(predicate);
            case 12:
                return Predicate.super.and(predicate);
            case 13:
                return Predicate.super.and(predicate);
            case 14:
                return Predicate.super.and(predicate);
            case 15:
                return Predicate.super.and(predicate);
            case 16:
                return Predicate.super.and(predicate);
            case 17:
                return Predicate.super.and(predicate);
            case 18:
                return Predicate.super.and(predicate);
            case 19:
                return Predicate.super.and(predicate);
            case 20:
                return Predicate.super.and(predicate);
            case 21:
                return Predicate.super.and(predicate);
            case 22:
                return Predicate.super.and(predicate);
            case 23:
                return Predicate.super.and(predicate);
            case 24:
                return Predicate.super.and(predicate);
            case 25:
                return Predicate.super.and(predicate);
            case 26:
                return Predicate.super.and(predicate);
            case 27:
                return Predicate.super.and(predicate);
            default:
                return Predicate.super.and(predicate);
        }
    }

    /**
     * Negation inverts whichever check kind selects. For example, kind 17 negated keeps missing
     * files, empty files and files larger than 524288 bytes.
     */
    @Override // java.util.function.Predicate
    public final Predicate negate() {
        switch (this.kind) {
            case 0:
                return Predicate.super.negate();
            case 1:
                return Predicate.super.negate();
            case 2:
                return Predicate.super.negate();
            case 3:
                return Predicate.super.negate();
            case 4:
                return Predicate.super.negate();
            case 5:
                return Predicate.super.negate();
            case 6:
                return Predicate.super.negate();
            case 7:
                return Predicate.super.negate();
            case 8:
                return Predicate.super.negate();
            case 9:
                return Predicate.super.negate();
            case 10:
                return Predicate.super.negate();
            case 11:
                return Predicate.super.negate();
            case 12:
                return Predicate.super.negate();
            case 13:
                return Predicate.super.negate();
            case 14:
                return Predicate.super.negate();
            case 15:
                return Predicate.super.negate();
            case 16:
                return Predicate.super.negate();
            case 17:
                return Predicate.super.negate();
            case 18:
                return Predicate.super.negate();
            case 19:
                return Predicate.super.negate();
            case 20:
                return Predicate.super.negate();
            case 21:
                return Predicate.super.negate();
            case 22:
                return Predicate.super.negate();
            case 23:
                return Predicate.super.negate();
            case 24:
                return Predicate.super.negate();
            case 25:
                return Predicate.super.negate();
            case 26:
                return Predicate.super.negate();
            case 27:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    /**
     * As with the default, the other predicate runs only when this kind's check fails.
     */
    @Override // java.util.function.Predicate
    public final Predicate or(Predicate predicate) {
        switch (this.kind) {
            case 0:
                return Predicate.super.or(predicate);
            case 1:
                return Predicate.super.or(predicate);
            case 2:
                return Predicate.super.or(predicate);
            case 3:
                return Predicate.super.or(predicate);
            case 4:
                return Predicate.super.or(predicate);
            case 5:
                return Predicate.super.or(predicate);
            case 6:
                return Predicate.super.or(predicate);
            case 7:
                return Predicate.super.or(predicate);
            case 8:
                return Predicate.super.or(predicate);
            case 9:
                return Predicate.super.or(predicate);
            case 10:
                return Predicate.super.or(predicate);
            case 11:
                return Predicate.super.or(predicate);
            case 12:
                return Predicate.super.or(predicate);
            case 13:
                return Predicate.super.or(predicate);
            case 14:
                return Predicate.super.or(predicate);
            case 15:
                return Predicate.super.or(predicate);
            case 16:
                return Predicate.super.or(predicate);
            case 17:
                return Predicate.super.or(predicate);
            case 18:
                return Predicate.super.or(predicate);
            case 19:
                return Predicate.super.or(predicate);
            case 20:
                return Predicate.super.or(predicate);
            case 21:
                return Predicate.super.or(predicate);
            case 22:
                return Predicate.super.or(predicate);
            case 23:
                return Predicate.super.or(predicate);
            case 24:
                return Predicate.super.or(predicate);
            case 25:
                return Predicate.super.or(predicate);
            case 26:
                return Predicate.super.or(predicate);
            case 27:
                return Predicate.super.or(predicate);
            default:
                return Predicate.super.or(predicate);
        }
    }
}
