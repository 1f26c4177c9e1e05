package app.ui.handlers;

import java.util.function.Supplier;

import app.sync.dto.AppointmentRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.ProductRecord;

// New empty record for a list read from the database: 12 treatment types, 13 events (reminders),
// any other kind (7, 11) procedure types.
public final class ProcedureTypesHandler implements Supplier {
    public final int kind;

    public ProcedureTypesHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 12:
                return new ImageSync();
            case 13:
                return new AppointmentRecord();
            default:
                return new ProductRecord();
        }
    }
}
