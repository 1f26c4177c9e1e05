/*
 * Maps one value to another inside stream map calls, with the kind chosen at construction
 * selecting the branch and the operand giving each branch its context. Most kinds wrap a record
 * into a list row or adapter object built around the operand. Other kinds build a new procedure
 * from a planned tooth entry, join two strings into a path, filter a stream by date, find a
 * photo's file on disk, convert an appointment into a week-view event, or cut a date-time to
 * midnight. andThen and compose do the same thing whatever the kind, so only apply differs between
 * kinds. The argument must have the type its kind casts to, or apply throws ClassCastException.
 */
package app.callbacks2;


import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.stream.Stream;

import java.io.File;
import java.util.UUID;
import java.util.function.Function;

import app.image2.ImageStorage;
import app.listing.BaseItem;
import app.listing.ComparableItem;
import app.listing.DetailRecord;
import app.listing.ItemListAdapter;
import app.listing.ListEntry;
import app.listing.VisitAdapter;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.PaymentSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PhotoSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.TreatmentRecord;
import app.sync.dto.UserRecord;

import app.ui.handlers.BirthdayItem;
import app.ui.handlers.CalendarTabFragment;
import app.ui.handlers.ClientFragment;
import app.ui.handlers.DateFilter;
import app.ui.handlers.LabeledValue;
import app.ui.handlers.ItemState;
import app.ui.handlers.ItemViewAdapter;
import app.ui.handlers.ItemViewAdapter2;
import app.ui.handlers.Profile;
import app.ui.handlers.RecordAdapter;
import app.ui.handlers.RecordRow;
import app.ui.handlers.TreatmentAdapter;
import app.ui.handlers.TreatmentListAdapter;
import app.ui.handlers.TreatmentListAdapter2;
import app.ui.handlers.TypedListAdapter;
import app.ui.handlers.TypedListItem;
import app.ui.handlers.ValueMapper;

import birthdays.BirthdayListAdapter;

import app.calendar.EventItem;

import lists.AdapterWrapper;
import lists.AppointmentListAdapter;
import lists.BirthdayRow;
import lists.ItemStateAdapter;
import pickers.LookupCache;
import lists.PhotoAdapter;
import lists.PhotoRow;
import lists.UserRow;

import ui.calendar.WeekViewEvent;
import ui.calendar.WeekViewFragment;

public final class ObjectFunction implements Function {
    /**
     * Values 0 to 28 have their own branch in apply. Every other value takes the default branch,
     * which builds a ValueMapper over a LookupCache.
     */
    public final int kind;
    /**
     * Its expected type depends on kind. Several kinds only cast it and never read it further.
     */
    public final Object operand;

    public ObjectFunction(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    /**
     * Every case calls the interface default, so the returned function runs apply first and then
     * the given function, for any kind.
     */
    @Override // java.util.function.Function
    public final Function andThen(Function function) {
        switch (this.kind) {
            case 0:
                return Function.super.andThen(function);
            case 1:
                return Function.super.andThen(function);
            case 2:
                return Function.super.andThen(function);
            case 3:
                return Function.super.andThen(function);
            case 4:
                return Function.super.andThen(function);
            case 5:
                return Function.super.andThen(function);
            case 6:
                return Function.super.andThen(function);
            case 7:
                return Function.super.andThen(function);
            case 8:
                return Function.super.andThen(function);
            case 9:
                return Function.super.andThen(function);
            case 10:
                return Function.super.andThen(function);
            case 11:
                return Function.super.andThen(function);
            case 12:
                return Function.super.andThen(function);
            case 13:
                return Function.super.andThen(function);
            case 14:
                return Function.super.andThen(function);
            case 15:
                return Function.super.andThen(function);
            case 16:
                return Function.super.andThen(function);
            case 17:
                return Function.super.andThen(function);
            case 18:
                return Function.super.andThen(function);
            case 19:
                return Function.super.andThen(function);
            case 20:
                return Function.super.andThen(function);
            case 21:
                return Function.super.andThen(function);
            case 22:
                return Function.super.andThen(function);
            case 23:
                return Function.super.andThen(function);
            case 24:
                return Function.super.andThen(function);
            case 25:
                return Function.super.andThen(function);
            case 26:
                return Function.super.andThen(function);
            case 27:
                return Function.super.andThen(function);
            case 28:
                return Function.super.andThen(function);
            default:
                return Function.super.andThen(function);
        }
    }

    /**
     * Every case uses the default compose, which runs the given function first and feeds its
     * result to apply.
     */
    @Override // java.util.function.Function
    public final Function compose(Function function) {
        switch (this.kind) {
            case 0:
                return Function.super.compose(function);
            case 1:
                return Function.super.compose(function);
            case 2:
                return Function.super.compose(function);
            case 3:
                return Function.super.compose(function);
            case 4:
                return Function.super.compose(function);
            case 5:
                return Function.super.compose(function);
            case 6:
                return Function.super.compose(function);
            case 7:
                return Function.super.compose(function);
            case 8:
                return Function.super.compose(function);
            case 9:
                return Function.super.compose(function);
            case 10:
                return Function.super.compose(function);
            case 11:
                return Function.super.compose(function);
            case 12:
                return Function.super.compose(function);
            case 13:
                return Function.super.compose(function);
            case 14:
                return Function.super.compose(function);
            case 15:
                return Function.super.compose(function);
            case 16:
                return Function.super.compose(function);
            case 17:
                return Function.super.compose(function);
            case 18:
                return Function.super.compose(function);
            case 19:
                return Function.super.compose(function);
            case 20:
                return Function.super.compose(function);
            case 21:
                return Function.super.compose(function);
            case 22:
                return Function.super.compose(function);
            case 23:
                return Function.super.compose(function);
            case 24:
                return Function.super.compose(function);
            case 25:
                return Function.super.compose(function);
            case 26:
                return Function.super.compose(function);
            case 27:
                return Function.super.compose(function);
            case 28:
                return Function.super.compose(function);
            default:
                return Function.super.compose(function);
        }
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 copies a planned tooth entry into a new procedure under the operand
                // treatment. A fresh random uuid is made on each call, so mapping the same entry
                // twice yields two distinct procedures.
                TreatmentRecord treatmentRecord = (TreatmentRecord) this.operand;
                ToothRecord toothRecord = (ToothRecord) obj;
                ProcedureSync newProcedure = new ProcedureSync();
                newProcedure.uuid = UUID.randomUUID().toString();
                newProcedure.typeName = toothRecord.typeName;
                newProcedure.typeUuid = toothRecord.typeUuid;
                newProcedure.treatmentUuid = treatmentRecord.id;
                newProcedure.procedureDate = toothRecord.procedurePlanDate;
                newProcedure.note = toothRecord.note;
                newProcedure.price = toothRecord.price;
                newProcedure.amount = toothRecord.amount;
                return newProcedure;
            case 1:
                String str = (String) this.operand;
                // Kind 1 puts the argument before the operand: argument "a" with operand "b" gives
                // "/a/b".
                return "/" + ((String) obj) + "/" + str;
            case 2:
                String str2 = (String) obj;
                // Kind 2 returns the operand for every input. The argument is still cast, so a
                // non-String argument throws.
                return this.operand;
            case 3:
                LocalDate localDate = (LocalDate) this.operand;
                Stream stream = (Stream) obj;
                // Kind 3 returns a lazily filtered stream rather than a value. Elements must pass
                // ValidityPredicate kind 11 and then DateFilter kind 1 for the operand date.
                // Nothing is evaluated until a terminal operation runs on the result.
                return stream.filter(new app.callbacks.ValidityPredicate(11)).filter(new DateFilter(localDate, 1));
            case 4:
                ItemViewAdapter2 itemViewAdapter2 = (ItemViewAdapter2) this.operand;
                // Kinds 4, 9, 16 and 20 wrap the argument in a TypedListItem whose second argument
                // marks the source: 0 for a row, 1 and 2 for appointments, 3 for an expense.
                return new TypedListItem((RecordRow) obj, 0);
            case 5:
                ClientFragment clientFragment = (ClientFragment) this.operand;
                PhotoSync photoSync = (PhotoSync) obj;
                // Kind 5 looks up the photo through the fragment's photo controller storage. If
                // the primary file for the uuid does not exist, it returns the alternate file
                // without checking that one.
                ImageStorage imageStorage = (ImageStorage) clientFragment.photoController.storage;
                String uuid = photoSync.uuid;
                File file = imageStorage.fileFor(uuid);
                return !file.exists() ? imageStorage.alternateFileFor(uuid) : file;
            case 6:
                ItemViewAdapter itemViewAdapter = (ItemViewAdapter) this.operand;
                PaymentSync paymentSync = (PaymentSync) obj;
                // Kinds 6, 7, 10, 11, 18, 21, 22, 24, 26 and 27 each build a RecordAdapter with
                // its own first argument, from 0 to 9, followed by the operand and the argument.
                return new RecordAdapter(0, itemViewAdapter, paymentSync);
            case 7:
                TreatmentAdapter treatmentAdapter = (TreatmentAdapter) this.operand;
                TreatmentBundleRecord treatmentBundleRecord = (TreatmentBundleRecord) obj;
                return new RecordAdapter(1, treatmentAdapter, treatmentBundleRecord);
            case 8:
                TreatmentListAdapter treatmentListAdapter = (TreatmentListAdapter) this.operand;
                TreatmentPlanSync treatmentPlanSync = (TreatmentPlanSync) obj;
                // Kinds 8, 19, 28 and the default build a ValueMapper in the same way, with first
                // arguments 0 to 3.
                return new ValueMapper(0, treatmentListAdapter, treatmentPlanSync);
            case 9:
                ItemViewAdapter2 itemViewAdapter22 = (ItemViewAdapter2) this.operand;
                return new TypedListItem((AppointmentRecord) obj, 1);
            case 10:
                TypedListAdapter typedListAdapter = (TypedListAdapter) this.operand;
                return new RecordAdapter(2, typedListAdapter, (LabeledValue) obj);
            case 11:
                TreatmentListAdapter2 treatmentListAdapter2 = (TreatmentListAdapter2) this.operand;
                // Kind 11 does not cast the argument, so a value of any type reaches
                // RecordAdapter.
                return new RecordAdapter(3, treatmentListAdapter2, obj);
            case 12:
                WeekViewFragment weekViewFragment = (WeekViewFragment) this.operand;
                AppointmentRecord eventItem = (AppointmentRecord) obj;
                WeekViewEvent weekViewEvent = null;
                try {
                    // Kind 12 turns any exception from the conversion into a null result. A stream
                    // mapped with this kind can therefore contain nulls, and later steps must
                    // allow for them.
                    weekViewEvent = weekViewFragment.toWeekEvent(eventItem);
                } catch (Exception e) {
                    // an entry that cannot be converted maps to null
                }
                return weekViewEvent;
            case 13:
                VisitAdapter visitAdapter = (VisitAdapter) this.operand;
                BaseItem baseItem = (ListEntry) obj;
                // Kind 13 keeps the day and sets the time to midnight, so 14:35 on a day becomes
                // 00:00 on that day. getData must return a LocalDateTime, or the cast fails.
                return ((LocalDateTime) baseItem.getData()).with(LocalTime.MIDNIGHT);
            case 14:
                // Kinds 14 and 15 call a function held by the operand and cast its result to the
                // item type the caller expects.
                return (BaseItem) ((ItemListAdapter) this.operand).formatter.apply(obj);
            case 15:
                return (ComparableItem) ((DetailRecord) this.operand).converter.apply(obj);
            case 16:
                AppointmentListAdapter appointmentListAdapter = (AppointmentListAdapter) this.operand;
                return new TypedListItem((AppointmentRecord) obj, 2);
            case 17:
                BirthdayListAdapter birthdayListAdapter = (BirthdayListAdapter) this.operand;
                // Kind 17 builds the birthday row from the argument alone; the adapter is cast but
                // not used.
                return new BirthdayRow((BirthdayItem) obj);
            case 18:
                return new RecordAdapter(4, (TypedListAdapter) this.operand, (PatientSync) obj);
            case 19:
                return new ValueMapper(1, (AdapterWrapper) this.operand, (Profile) obj);
            case 20:
                ItemViewAdapter2 itemViewAdapter23 = (ItemViewAdapter2) this.operand;
                return new TypedListItem((ExpenseRecord) obj, 3);
            case 21:
                return new RecordAdapter(5, (TypedListAdapter) this.operand, (ServiceRecord) obj);
            case 22:
                return new RecordAdapter(6, (TypedListAdapter) this.operand, (ProductRecord) obj);
            case 23:
                TypedListAdapter typedListAdapter2 = (TypedListAdapter) this.operand;
                UserRecord userRecord = (UserRecord) obj;
                // Kind 23 passes the same user record as both constructor arguments.
                return new UserRow(userRecord, userRecord);
            case 24:
                LookupCache lookupCache = (LookupCache) this.operand;
                UserRecord userRecord2 = (UserRecord) obj;
                return new RecordAdapter(7, lookupCache, userRecord2);
            case 25:
                // Kind 25 builds a photo row from the adapter and the photo record.
                return new PhotoRow((PhotoAdapter) this.operand, (PhotoSync) obj);
            case 26:
                TypedListAdapter typedListAdapter3 = (TypedListAdapter) this.operand;
                ProcedureSync procedureSync = (ProcedureSync) obj;
                return new RecordAdapter(8, typedListAdapter3, procedureSync);
            case 27:
                return new RecordAdapter(9, (TypedListAdapter) this.operand, (ToothRecord) obj);
            case 28:
                return new ValueMapper(2, (ItemStateAdapter) this.operand, (ItemState) obj);
            default:
                // Reached by any kind above 28 or below 0.
                LookupCache lookupCache2 = (LookupCache) this.operand;
                TreatmentBundleRecord treatmentBundleRecord2 = (TreatmentBundleRecord) obj;
                return new ValueMapper(3, lookupCache2, treatmentBundleRecord2);
        }
    }
}
