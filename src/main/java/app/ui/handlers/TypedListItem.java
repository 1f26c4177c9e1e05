/*
 * Adapts records for VisitItem rows, with the type code choosing the record kind and layout: 0
 * reads a RecordRow, 1 and 2 an AppointmentRecord, and any other value an ExpenseRecord. Every
 * compute method switches on the same code, so adding a kind means adding a case to each one.
 * Types 1 and 2 differ: 1 shows the notification time with a phone mark and the bare client name,
 * while 2 shows the time range, the client name with its note, and two icons.
 */
package app.ui.handlers;

import com.GarlaZo.identist.R;

import app.callbacks.Constants;
import app.listing.VisitItem;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExpenseRecord;
import app.format.Formatters;
import java.time.LocalDateTime;

public final class TypedListItem extends VisitItem {
    /**
     * Fixed at construction; each object given to the compute methods must be of the kind this
     * code names, or the casts throw ClassCastException.
     */
    public final int type;

    public TypedListItem(Object obj, int i) {
        super(obj);
        this.type = i;
    }

    /**
     * Expenses show the total cost, the type name and an optional note. The sum is multiplied by
     * amount, with an amount of zero or less counted as 1: sum 250 and amount 3 give
     * formatAmount(750.0), amount 0 gives 250.0, and a non-empty note adds a dash and the note.
     */
    @Override
    public final String computeLabel(Object obj) {
        switch (this.type) {
            case 0:
                return ((RecordRow) obj).notes;
            case 1:
                return formatTitleSubtitle((AppointmentRecord) obj);
            case 2:
                return formatTitleSubtitle((AppointmentRecord) obj);
            default:
                ExpenseRecord expenseRecord = (ExpenseRecord) obj;
                double d = expenseRecord.amount > 0 ? (double) expenseRecord.amount : 1.0d;
                String formatAmount = Formatters.formatAmount(expenseRecord.sum * d);
                String note = expenseRecord.note;
                return formatAmount + " " + expenseRecord.expenseTypeName + (note != null && !note.isEmpty() ? " - " + expenseRecord.note : "");
        }
    }

    @Override
    public final Integer computeFirstIconRes(Object obj) {
        switch (this.type) {
            case 2:
                return Integer.valueOf(R.drawable.copy);
            default:
                return null;
        }
    }

    /**
     * Record and appointment rows share order 0, while expense rows keep VisitItem's order.
     */
    @Override
    public final Integer getOrder() {
        switch (this.type) {
            case 0:
            case 1:
            case 2:
                return 0;
            default:
                return super.getOrder();
        }
    }

    /**
     * Together with computeFirstIconRes, only type 2 rows get icons.
     */
    @Override
    public final Integer computeSecondIconRes(Object obj) {
        switch (this.type) {
            case 2:
                return R.drawable.stack;
            default:
                return null;
        }
    }

    /**
     * Appointments and expenses are named by their id; both inner branches of each appointment
     * case read the same field.
     */
    @Override
    public final String computeName(Object obj) {
        String str;
        switch (this.type) {
            case 0:
                return ((RecordRow) obj).title;
            case 1:
                AppointmentRecord appointmentRecord = (AppointmentRecord) obj;
                switch (this.type) {
                    case 1:
                        str = appointmentRecord.id;
                        break;
                    default:
                        str = appointmentRecord.id;
                        break;
                }
                return str;
            case 2:
                AppointmentRecord appointmentRecord2 = (AppointmentRecord) obj;
                switch (this.type) {
                    case 1:
                        str = appointmentRecord2.id;
                        break;
                    default:
                        str = appointmentRecord2.id;
                        break;
                }
                return str;
            default:
                return ((ExpenseRecord) obj).id;
        }
    }

    /**
     * Every type returns null, so no row carries byte data.
     */
    @Override
    public final byte[] computeBytes(Object obj) {
        switch (this.type) {
            case 0:
                return null;
            case 1:
                return null;
            case 2:
                return null;
            default:
                return null;
        }
    }

    /**
     * Type 1 yields the notification time, or null for a null record. Type 2 joins eventDate and
     * startTime, so both must be non-null: a date with 09:30 gives that date at 09:30.
     */
    @Override
    public final Object computeData(Object obj) {
        Object obj2;
        switch (this.type) {
            case 0:
                return ((RecordRow) obj).timestamp;
            case 1:
                AppointmentRecord appointmentRecord = (AppointmentRecord) obj;
                switch (this.type) {
                    case 1:
                        if (appointmentRecord != null) {
                            obj2 = appointmentRecord.notificationDateTime;
                        } else {
                            obj2 = null;
                        }
                        return obj2;
                    default:
                        return LocalDateTime.of(appointmentRecord.eventDate, appointmentRecord.startTime);
                }
            case 2:
                AppointmentRecord appointmentRecord2 = (AppointmentRecord) obj;
                switch (this.type) {
                    case 1:
                        if (appointmentRecord2 != null) {
                            obj2 = appointmentRecord2.notificationDateTime;
                        } else {
                            obj2 = null;
                        }
                        return obj2;
                    default:
                        return LocalDateTime.of(appointmentRecord2.eventDate, appointmentRecord2.startTime);
                }
            default:
                return ((ExpenseRecord) obj).expenseDateTime;
        }
    }

    /**
     * Appointment rows map their color index into Constants.COLORS, so color must lie within that
     * table; the other kinds return null.
     */
    @Override
    public final Integer computeHashCode(Object obj) {
        Integer num;
        switch (this.type) {
            case 0:
                return null;
            case 1:
                AppointmentRecord appointmentRecord = (AppointmentRecord) obj;
                switch (this.type) {
                    case 1:
                        num = Constants.COLORS[appointmentRecord.color];
                        break;
                    default:
                        num = Constants.COLORS[appointmentRecord.color];
                        break;
                }
                return num;
            case 2:
                AppointmentRecord appointmentRecord2 = (AppointmentRecord) obj;
                switch (this.type) {
                    case 1:
                        num = Constants.COLORS[appointmentRecord2.color];
                        break;
                    default:
                        num = Constants.COLORS[appointmentRecord2.color];
                        break;
                }
                return num;
            default:
                return null;
        }
    }

    /**
     * Record and expense rows use getLabel(); appointment rows use the client name, which may be
     * null.
     */
    @Override
    public final String computeSourceName(Object obj) {
        String str;
        switch (this.type) {
            case 0:
                return getLabel();
            case 1:
                AppointmentRecord appointmentRecord = (AppointmentRecord) obj;
                switch (this.type) {
                    case 1:
                        str = appointmentRecord.clientName;
                        break;
                    default:
                        if (appointmentRecord.clientName == null) {
                            str = null;
                            break;
                        } else {
                            str = appointmentRecord.clientName;
                            break;
                        }
                }
                return str;
            case 2:
                AppointmentRecord appointmentRecord2 = (AppointmentRecord) obj;
                switch (this.type) {
                    case 1:
                        str = appointmentRecord2.clientName;
                        break;
                    default:
                        if (appointmentRecord2.clientName == null) {
                            str = null;
                            break;
                        } else {
                            str = appointmentRecord2.clientName;
                            break;
                        }
                }
                return str;
            default:
                return getLabel();
        }
    }

    /**
     * Expense times use DATE_TIME_FORMAT, and a null time gives a null title rather than text.
     */
    @Override
    public final String computeTitle(Object obj) {
        switch (this.type) {
            case 0:
                return ((RecordRow) obj).subtitle;
            case 1:
                return formatDateLine((AppointmentRecord) obj);
            case 2:
                return formatDateLine((AppointmentRecord) obj);
            default:
                LocalDateTime expenseDateTime = ((ExpenseRecord) obj).expenseDateTime;
                return expenseDateTime == null ? null : Formatters.DATE_TIME_FORMAT.format(expenseDateTime);
        }
    }

    /**
     * Type 1 formats the notification time and appends a phone symbol after a space; other types
     * show the start-to-end range from Formatters.formatTimeRange.
     */
    public final String formatDateLine(AppointmentRecord appointmentRecord) {
        switch (this.type) {
            case 1:
                LocalDateTime notificationDateTime = appointmentRecord.notificationDateTime;
                String formatted = notificationDateTime == null ? null : Formatters.DATE_TIME_FORMAT.format(notificationDateTime);
                return String.format("%s %s", new Object[]{formatted, "📱"});
            default:
                return Formatters.formatTimeRange(appointmentRecord.startTime, appointmentRecord.endTime);
        }
    }

    /**
     * Type 1 returns the client name alone. Otherwise a null name becomes empty, and a note that
     * is not blank is added after a dash: name Name with note check gives Name - check, and a null
     * name with that note gives - check with a leading space.
     */
    public final String formatTitleSubtitle(AppointmentRecord appointmentRecord) {
        String sb;
        switch (this.type) {
            case 1:
                return appointmentRecord.clientName;
            default:
                String str = appointmentRecord.clientName != null ? "" + appointmentRecord.clientName : "";
                if (appointmentRecord.note == null || appointmentRecord.note.trim().isEmpty()) {
                    sb = str;
                } else {
                    StringBuilder p = new StringBuilder().append(str).append(" - ");
                    p.append(appointmentRecord.note);
                    sb = p.toString();
                }
                return sb;
        }
    }
}
