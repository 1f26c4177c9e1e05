/*
 * Maps one input object to one projected value, picked by a fixed operation code, for use wherever
 * a java.util.function.Function is taken, such as stream maps and key extractors. Each case casts
 * the raw input to the record or list item type it expects, so input of the wrong type throws
 * ClassCastException. Most cases read or format one field; the icon, count, title and subtitle
 * cases compute their value once, store it on the item and return the stored value from then on.
 * Any code without a case, including 29, reads the source of a comparable base item.
 */
package app.ui.handlers;

import app.format.Formatters;
import app.listing.BaseItem;
import app.listing.CheckableItem;
import app.listing.ComparableItem;
import app.listing.IconedItem;
import app.listing.ListItem;
import app.settings.listeners.SlideItem;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PhotoDetailSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.TreatmentBundleRecord;

import java.time.DayOfWeek;
import java.time.format.TextStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * A {@link Function} whose {@code operation} code selects which projection it applies to its input.
 */
public final class ProjectionFunction implements Function {

    /**
     * Codes are matched by the switch in apply; 29 has no constant and falls to the default
     * branch.
     */
    public static final int OP_SUMMARY_OF_PATIENT = 0;
    public static final int OP_PRODUCT_NAME = 1;
    public static final int OP_PRODUCT_PRICE_LABEL = 2;
    public static final int OP_PRODUCT_ID = 3;
    public static final int OP_SERVICE_NAME = 4;
    public static final int OP_SERVICE_PRICE_LABEL = 5;
    public static final int OP_SERVICE_ID = 6;
    public static final int OP_BUNDLE_TREATMENT_DOCTOR = 7;
    public static final int OP_PROCEDURE_DATE_LABEL = 8;
    public static final int OP_PROCEDURE_TYPE_NAME = 9;
    public static final int OP_IMAGE_NAME = 10;
    public static final int OP_APPOINTMENT_DOCTOR = 11;
    public static final int OP_APPOINTMENT_DATE_LABEL = 12;
    public static final int OP_EXAM_IMAGE_NAME = 13;
    public static final int OP_CLONE_SLIDE_VIEWS = 14;
    public static final int OP_STREAM_OF_LIST = 15;
    public static final int OP_DAY_OF_WEEK_LABEL = 16;
    public static final int OP_ICONED_FIRST_ICON = 17;
    public static final int OP_ICONED_SECOND_ICON = 18;
    public static final int OP_ICONED_THIRD_ICON = 19;
    public static final int OP_BASE_HASH_CODE = 20;
    public static final int OP_BASE_EXCEPTION_TEXT = 21;
    public static final int OP_BASE_COUNT = 22;
    public static final int OP_BASE_LABEL = 23;
    public static final int OP_BASE_TITLE = 24;
    public static final int OP_BASE_SUBTITLE = 25;
    public static final int OP_BASE_DATA = 26;
    public static final int OP_CHECKABLE_INTERNAL_ID = 27;
    public static final int OP_CHECKABLE_PERSISTENT_ID = 28;
    // The gallery's and photo viewer's keys (their own lambdas, numbered after the list items').
    public static final int OP_PHOTO_DATE = 30;
    public static final int OP_PHOTO_PROFILE_UUID = 31;
    public static final int OP_PHOTO_UUID = 32;
    public static final int OP_PHOTO_PAGE_DATE = 33;

    /**
     * Fixed at construction, so one instance applies the same projection to every input.
     */
    public final int operation;

    public ProjectionFunction(int operation) {
        this.operation = operation;
    }

    @Override
    public Object apply(Object input) {
        switch (operation) {
            case OP_SUMMARY_OF_PATIENT:
                // Wraps the patient in a new Summary on each call; nothing is cached here.
                return new Summary((PatientSync) input);
            case OP_PRODUCT_NAME:
                return ((ProductRecord) input).name;
            case OP_PRODUCT_PRICE_LABEL:
                return Formatters.formatAmount(((ProductRecord) input).price);
            case OP_PRODUCT_ID:
                return ((ProductRecord) input).id;
            case OP_SERVICE_NAME:
                return ((ServiceRecord) input).name;
            case OP_SERVICE_PRICE_LABEL:
                return Formatters.formatAmount(((ServiceRecord) input).price);
            case OP_SERVICE_ID:
                return ((ServiceRecord) input).id;
            case OP_BUNDLE_TREATMENT_DOCTOR:
                // Null here when a row has no treatment attached.
                return ((TreatmentBundleRecord) input).treatment == null
                        ? null : ((TreatmentBundleRecord) input).treatment.doctorUuid;
            case OP_PROCEDURE_DATE_LABEL:
                return ((ProcedureSync) input).procedureDate;
            case OP_PROCEDURE_TYPE_NAME:
                return ((ProcedureSync) input).typeName;
            case OP_IMAGE_NAME:
                return ((ImageSync) input).name;
            case OP_APPOINTMENT_DOCTOR:
                return ((AppointmentRecord) input).doctorUuid;
            case OP_APPOINTMENT_DATE_LABEL:
                return ((AppointmentRecord) input).eventDate;
            case OP_EXAM_IMAGE_NAME:
                // Same projection as OP_IMAGE_NAME under a separate code.
                return ((ImageSync) input).name;
            case OP_CLONE_SLIDE_VIEWS:
                // A copy, so the caller can change it without touching the item's list.
                return new ArrayList<>(((SlideItem) input).views);
            case OP_STREAM_OF_LIST:
                // Returns a Stream, the shape flatMap needs; like any stream it is lazy and can be
                // consumed only once.
                return ((List) input).stream();
            case OP_DAY_OF_WEEK_LABEL:
                // Full weekday name in the default locale, e.g. MONDAY gives "Monday" when that
                // locale is English.
                return ((DayOfWeek) input).getDisplayName(TextStyle.FULL, Locale.getDefault());
            case OP_ICONED_FIRST_ICON:
                // Lazily computed and cached on the item.
                final IconedItem iconedFirst = (IconedItem) input;
                // A null field is the only sign that nothing is cached, so a compute method that
                // returns null runs again on every call; the same holds for the other cached
                // cases.
                if (iconedFirst.firstIconRes == null) {
                    iconedFirst.firstIconRes = iconedFirst.computeFirstIconRes(iconedFirst.source);
                }
                return iconedFirst.firstIconRes;
            case OP_ICONED_SECOND_ICON:
                final IconedItem iconedSecond = (IconedItem) input;
                if (iconedSecond.secondIconRes == null) {
                    iconedSecond.secondIconRes = iconedSecond.computeSecondIconRes(iconedSecond.source);
                }
                return iconedSecond.secondIconRes;
            case OP_ICONED_THIRD_ICON:
                final IconedItem iconedThird = (IconedItem) input;
                if (iconedThird.thirdIconRes == null) {
                    iconedThird.thirdIconRes = iconedThird.computeThirdIconRes(iconedThird.source);
                }
                return iconedThird.thirdIconRes;
            case OP_BASE_HASH_CODE:
                // The double cast checks that the input is both a ListItem and a BaseItem.
                return ((BaseItem) (ListItem) input).getHashCode();
            case OP_BASE_EXCEPTION_TEXT:
                // Returns getIconRes of any ListItem, with no BaseItem cast.
                return ((ListItem) input).getIconRes();
            case OP_BASE_COUNT:
                // Lazily computed and cached on the item.
                final BaseItem counted = (BaseItem) (ListItem) input;
                if (counted.cachedCount == null) counted.cachedCount = counted.computeCount(counted.source);
                return counted.cachedCount;
            case OP_BASE_LABEL:
                return ((BaseItem) (ListItem) input).getLabel();
            case OP_BASE_TITLE:
                final BaseItem titled = (BaseItem) (ListItem) input;
                // Lazily computed and cached on the item.
                if (titled.cachedTitle == null) titled.cachedTitle = titled.computeTitle(titled.source);
                return titled.cachedTitle;
            case OP_BASE_SUBTITLE:
                // Lazily computed and cached on the item.
                final BaseItem subtitled = (BaseItem) (ListItem) input;
                if (subtitled.cachedSubtitle == null) {
                    subtitled.cachedSubtitle = subtitled.computeSubtitle(subtitled.source);
                }
                return subtitled.cachedSubtitle;
            case OP_BASE_DATA:
                return ((BaseItem) (ListItem) input).getData();
            case OP_CHECKABLE_INTERNAL_ID:
                // Both checkable codes return the same source object.
                return ((CheckableItem) input).source;
            case OP_CHECKABLE_PERSISTENT_ID:
                return ((CheckableItem) input).source;
            case OP_PHOTO_DATE:
                return ((PhotoDetailSync) input).photoDate;
            case OP_PHOTO_PROFILE_UUID:
                return ((PhotoDetailSync) input).profileUuid;
            case OP_PHOTO_UUID:
                return ((PhotoDetailSync) input).uuid;
            case OP_PHOTO_PAGE_DATE:
                // The only case that reads an ItemHolder, taking its dateTime.
                return ((ItemHolder) input).dateTime;
            default:
                // Any other code, such as 29 or a negative one, returns the source of an input
                // that must be both a ComparableItem and a BaseItem.
                return ((BaseItem) (ComparableItem) input).source;
        }
    }
}
