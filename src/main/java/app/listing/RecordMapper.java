package app.listing;

import java.time.format.DateTimeFormatter;
import java.util.stream.Stream;

import java.util.function.Function;

import app.callbacks2.DateUtils;
import app.format.Formatters;
import app.format.ValueSupplier;
import app.model.Account;
import app.model.Address;
import app.model.Doctor;
import app.model.Event;
import app.model.ExpenseType;
import app.model.InitialExamination;
import app.model.Invoice;
import app.model.Member;
import app.model.Notice;
import app.model.Plan;
import app.model.Subscription;
import app.model2.Appointment;
import app.model2.ExamRecord;
import app.model2.Expense;
import app.model2.Payment;
import app.model2.PaymentSummary;
import app.model2.Photo;
import app.model2.PhotoInfo;
import app.model2.PriceListEntry;
import app.model2.PriceListItem;
import app.model2.ToothImageRecord;
import app.sync.dto.ProcedureSync;
import app.views.ViewUtils2;

/**
 * Function whose kind picks one mapping from an object to a value. Kind 0 unwraps a list item's
 * source. Several kinds return a uuid or a resolved profile uuid from a model object. Others copy
 * fields of a model object into a new record and return that record's toMap() result. Each case
 * casts its argument to one fixed type, so the kind must match the objects being mapped, or a
 * ClassCastException is thrown. Most null text fields are replaced by the empty string before they
 * go into a record.
 */
public final class RecordMapper implements Function {

    public final int kind;

    public RecordMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public java.lang.Object apply(java.lang.Object obj) {
        int i = kind;
        // str is the empty-string default for null values. Several cases reassign it to a found
        // uuid or name at their last use, so it cannot be relied on as empty after that point in a
        // case.
        String str = "";
        switch (i) {

            case 0: {
                return ((BaseItem) obj).source;
            }
            case 1: {
                return ((ProcedureSync) obj).typeName;
            }
            case 2: {
                // Returns the argument unchanged, only cast to Stream.
                return (Stream) obj;
            }
            case 3: {
                Account account = (Account) obj;
                // Returns whatever resolveUuid yields for the profile and timezone; other cases
                // here treat its result as possibly null, and this one passes a null through.
                return ViewUtils2.resolveUuid(account.getProfile(), account.getTimezone());
            }
            // Kinds 4 to 7 return a single getter value with no defaulting, so a null value is
            // returned as is.
            case 4: {
                return ((Account) obj).getUuid();
            }
            case 5: {
                Doctor doctor = (Doctor) obj;
                return doctor.getName();
            }
            case 6: {
                Doctor doctor = (Doctor) obj;
                return doctor.getUuid();
            }
            case 7: {
                Invoice invoice = (Invoice) obj;
                return invoice.getUuid();
            }
            case 8: {
                Invoice invoice = (Invoice) obj;
                // Builds a payment summary from an invoice. The profile name is "" when the
                // customer is null or formatName returns null. The profile uuid is the result of
                // resolveUuid on customer and status, or "" when that is null. Example: with a
                // null customer, the name is "" and the uuid depends only on what resolveUuid
                // returns for a null customer.
                PaymentSummary payment = new PaymentSummary();
                payment.paymentDate = ViewUtils2.formatDateTime(invoice.getIssuedAt());
                String formatName = invoice.getCustomer() == null ? str : Formatters.formatName(invoice.getCustomer());
                String valueOf = formatName == null ? str : formatName;
                DateTimeFormatter dateTimeFormatter = DateUtils.dateTimeFormat;
                payment.profileName = valueOf;
                String uuid = ViewUtils2.resolveUuid(invoice.getCustomer(), invoice.getStatus());
                if (uuid != null) {
                    str = uuid;
                }
                payment.profileUuid = str;
                payment.sum = invoice.getTotal();
                return payment.toMap();
            }
            case 9: {
                app.model.Expense expense = (app.model.Expense) obj;
                // Note, type name and type uuid each become "" when missing; the type uuid is ""
                // both when there is no expense type and when the type's uuid is null.
                Expense expense2 = new Expense();
                expense2.expenseDateTime = ViewUtils2.formatDateTime(expense.getDateExpense());
                expense2.sum = expense.getSum();
                String note = expense.getNote();
                DateTimeFormatter dateTimeFormatter = DateUtils.dateTimeFormat;
                if (note == null) {
                    note = str;
                }
                expense2.note = note;
                expense2.amount = expense.getAmount();
                String name = expense.getExpenseType() == null ? str : expense.getExpenseType().getName();
                if (name == null) {
                    name = str;
                }
                expense2.expenseTypeName = name;
                String uuid2 = expense.getExpenseType() == null ? str : expense.getExpenseType().getUuid();
                if (uuid2 != null) {
                    str = uuid2;
                }
                expense2.expenseTypeUuid = str;
                return expense2.toMap();
            }
            case 10: {
                Address address = (Address) obj;
                // The city becomes the entry name ("" when null), and the latitude is passed
                // through as the entry's price.
                PriceListEntry entry = new PriceListEntry();
                String city = address.getCity();
                DateTimeFormatter dateTimeFormatter = DateUtils.dateTimeFormat;
                if (city == null) {
                    city = str;
                }
                entry.name = city;
                entry.price = address.getLatitude();
                return entry.toMap();
            }
            case 11: {
                Notice notice = (Notice) obj;
                return notice.getUuid();
            }
            case 12: {
                Notice notice = (Notice) obj;
                // Same pattern as kind 8, using the notice's recipient and channel; inCloud is
                // always set to 0.
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.photoDate = ViewUtils2.formatDateTime(notice.getSentAt());
                String formatName2 = notice.getRecipient() == null ? str : Formatters.formatName(notice.getRecipient());
                String valueOf2 = formatName2 == null ? str : formatName2;
                DateTimeFormatter dateTimeFormatter2 = DateUtils.dateTimeFormat;
                photoInfo.profileName = valueOf2;
                String uuid3 = ViewUtils2.resolveUuid(notice.getRecipient(), notice.getChannel());
                if (uuid3 != null) {
                    str = uuid3;
                }
                photoInfo.profileUuid = str;
                photoInfo.inCloud = 0;
                return photoInfo.toMap();
            }
            case 13: {
                Event event = (Event) obj;
                Appointment appointment = new Appointment();
                appointment.color = event.getColor();
                // formatName is called even when the profile is null; only a null result is
                // replaced by "", while the phone is read only from a non-null profile.
                String formatName3 = Formatters.formatName(event.getProfile());
                String valueOf3 = formatName3 == null ? str : formatName3;
                DateTimeFormatter dateTimeFormatter3 = DateUtils.dateTimeFormat;
                appointment.clientName = valueOf3;
                String phone = event.getProfile() == null ? str : event.getProfile().getPhone();
                if (phone == null) {
                    phone = str;
                }
                appointment.clientPhone = phone;
                // The date, start time, end time and notification time each come from
                // readOrFallback on the event with a pair of suppliers; start and end are
                // formatted with the pattern HH:mm:ss.
                appointment.eventDate = ViewUtils2.formatDate(com.bumptech.glide.DateTimeFields.readOrFallback(event, new ValueSupplier(5), new ValueSupplier(6)));
                appointment.startTime = ViewUtils2.formatTime("HH:mm:ss", com.bumptech.glide.DateTimeFields.readOrFallback(event, new ValueSupplier(7), new ValueSupplier(8)));
                appointment.endTime = ViewUtils2.formatTime("HH:mm:ss", com.bumptech.glide.DateTimeFields.readOrFallback(event, new ValueSupplier(9), new ValueSupplier(10)));
                appointment.notificationUse = event.getNotifUse() ? 1 : 0;
                appointment.notificationDateTime = ViewUtils2.formatDateTime(com.bumptech.glide.DateTimeFields.readOrFallback(event, new ValueSupplier(11), new ValueSupplier(12)));
                String note2 = event.getTitle();
                if (note2 == null) {
                    note2 = str;
                }
                appointment.note = note2;
                // The linked profile object wins over the stored uuid field. Example: with a
                // profile whose uuid is null, the result is "", not the stored uuid.
                java.lang.String profileUuid = event.getProfile() == null ? event.getProfileUuid() : event.getProfile().getUuid();
                if (profileUuid == null) {
                    profileUuid = str;
                }
                appointment.profileUuid = profileUuid;
                String calId = event.getCalId();
                if (calId == null) {
                    calId = str;
                }
                appointment.calId = calId;
                // The doctor uuid uses the same preference as the profile uuid. str is overwritten
                // here at its last use in this case.
                java.lang.String doctorUuid = event.getDoctor() == null ? event.getDoctorUuid() : event.getDoctor().getUuid();
                if (doctorUuid != null) {
                    str = doctorUuid;
                }
                appointment.doctorUuid = str;
                return appointment.toMap();
            }
            case 14: {
                Member member = (Member) obj;
                return ViewUtils2.resolveUuid(member.getProfile(), member.getNotes());
            }
            // Kinds 15 and 16 both return the member's uuid.
            case 15: {
                Member member = (Member) obj;
                return member.getUuid();
            }
            case 16: {
                Member member = (Member) obj;
                return member.getUuid();
            }
            case 17: {
                ExpenseType expenseType = (ExpenseType) obj;
                // The name defaults to ""; the price is copied from the expense type without
                // change.
                PriceListItem priceListItem = new PriceListItem();
                String name2 = expenseType.getName();
                DateTimeFormatter dateTimeFormatter = DateUtils.dateTimeFormat;
                if (name2 == null) {
                    name2 = str;
                }
                priceListItem.name = name2;
                priceListItem.price = expenseType.getPrice();
                return priceListItem.toMap();
            }
            case 18: {
                Invoice invoice = (Invoice) obj;
                return ViewUtils2.resolveUuid(invoice.getCustomer(), invoice.getStatus());
            }
            case 19: {
                Invoice invoice = (Invoice) obj;
                return invoice.getUuid();
            }
            case 20: {
                Invoice invoice = (Invoice) obj;
                Payment payment = new Payment();
                payment.paymentDateTime = ViewUtils2.formatDateTime(invoice.getIssuedAt());
                payment.sum = invoice.getTotal();
                // The invoice currency goes into the payment's note field, and becomes "" when it
                // is null.
                String currency = invoice.getCurrency();
                DateTimeFormatter dateTimeFormatter = DateUtils.dateTimeFormat;
                if (currency == null) {
                    currency = str;
                }
                payment.note = currency;
                String uuid4 = ViewUtils2.resolveUuid(invoice.getCustomer(), invoice.getStatus());
                if (uuid4 != null) {
                    str = uuid4;
                }
                payment.profileUuid = str;
                return payment.toMap();
            }
            case 21: {
                Plan plan = (Plan) obj;
                // The plan's name ("" when null), image number and tooth symbol number go into the
                // record.
                ToothImageRecord tooth = new ToothImageRecord();
                String name3 = plan.getName();
                DateTimeFormatter dateTimeFormatter = DateUtils.dateTimeFormat;
                if (name3 == null) {
                    name3 = str;
                }
                tooth.name = name3;
                tooth.imageNum = plan.getImageNum();
                tooth.toothNum = plan.getToothSymbolNum();
                return tooth.toMap();
            }
            case 22: {
                InitialExamination exam = (InitialExamination) obj;
                return ViewUtils2.resolveUuid(exam.getProfile(), exam.getProfileUuid());
            }
            case 23: {
                InitialExamination exam = (InitialExamination) obj;
                return exam.getUuid();
            }
            case 24: {
                InitialExamination exam = (InitialExamination) obj;
                // Builds an exam record. The profile uuid comes from resolveUuid on the profile
                // object and the stored uuid, with "" when null. The type uuid and type name come
                // from the treatment type, with "" when it is absent. str is reassigned only at
                // the name step, after typeUuid is already set.
                ExamRecord examRecord = new ExamRecord();
                examRecord.examDate = ViewUtils2.formatDateTime(exam.getDateCreate());
                String note3 = exam.getNote();
                DateTimeFormatter dateTimeFormatter = DateUtils.dateTimeFormat;
                if (note3 == null) {
                    note3 = str;
                }
                examRecord.note = note3;
                examRecord.areaBottom = exam.getAreaBottom();
                examRecord.areaCenter = exam.getAreaCenter();
                examRecord.areaLeft = exam.getAreaLeft();
                examRecord.areaRight = exam.getAreaRight();
                examRecord.areaTop = exam.getAreaTop();
                examRecord.primaryTeeth = exam.getPrimaryTeeth() ? 1 : 0;
                String resolveUuid = ViewUtils2.resolveUuid(exam.getProfile(), exam.getProfileUuid());
                if (resolveUuid == null) {
                    resolveUuid = str;
                }
                examRecord.profileUuid = resolveUuid;
                String uuid5 = exam.getTreatmentType() == null ? str : exam.getTreatmentType().getUuid();
                String value = uuid5 == null ? str : uuid5;
                examRecord.typeUuid = value;
                String name4 = exam.getTreatmentType() == null ? str : exam.getTreatmentType().getName();
                if (name4 != null) {
                    str = name4;
                }
                examRecord.typeName = str;
                examRecord.tooth = exam.getToothNumber();
                return examRecord.toMap();
            }
            case 25: {
                Notice notice = (Notice) obj;
                return ViewUtils2.resolveUuid(notice.getRecipient(), notice.getChannel());
            }
            case 26: {
                Notice notice = (Notice) obj;
                return notice.getUuid();
            }
            case 27: {
                Notice notice = (Notice) obj;
                // Like kind 12 but without a profile name: only the date, the resolved recipient
                // uuid ("" when null) and inCloud 0 are set.
                Photo photo = new Photo();
                photo.photoDateTime = ViewUtils2.formatDateTime(notice.getSentAt());
                String resolveUuid2 = ViewUtils2.resolveUuid(notice.getRecipient(), notice.getChannel());
                DateTimeFormatter dateTimeFormatter = DateUtils.dateTimeFormat;
                if (resolveUuid2 != null) {
                    str = resolveUuid2;
                }
                photo.profileUuid = str;
                photo.inCloud = 0;
                return photo.toMap();
            }
            case 28: {
                Subscription subscription = (Subscription) obj;
                return subscription.getRenewal();
            }
            // Every kind not listed above, including 29 and above and negative values, treats the
            // argument as a Subscription and returns its uuid.
            default: {
                Subscription subscription = (Subscription) obj;
                return subscription.getUuid();
            }
        }
    }
}
