package app.format;

import java.util.function.Function;

import app.model.Account;
import app.model.Address;
import app.model.Event;
import app.model.Member;
import app.model.Subscription;

/**
 * Reads one field of an old (Realm) record for the migration, chosen by kind: 5 to 12 an
 * appointment's dates and times (each field, then its second copy), 13 and 14 the tooth of a
 * treatment's or plan's tooth record, 15 to 17 a treatment procedure's date, type and type name.
 */
public final class ValueSupplier implements Function {
    public final int kind;

    public ValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 5: return ((Event) input).getDateEvent();
            case 6: return ((Event) input).getDateEvent2();
            case 7: return ((Event) input).getTimeStart();
            case 8: return ((Event) input).getTimeStart2();
            case 9: return ((Event) input).getTimeEnd();
            case 10: return ((Event) input).getTimeEnd2();
            case 11: return ((Event) input).getNotifDate();
            case 12: return ((Event) input).getNotifDate2();
            case 13: return ((Member) input).getToothNum();
            case 14: return ((Account) input).getToothNum();
            case 15: return ((Subscription) input).getDateCreate();
            case 16: return ((Subscription) input).getProcedureType();
            default: return ((Address) input).getName();
        }
    }
}
