package app.ui.handlers;

import app.sync.dto.PatientSync;

// A patient row of a pick list (ProjectionFunction builds it, ValueMapper 2 shows it); checked is its tick.
public final class Summary {
    public final PatientSync patient;
    public boolean checked;

    public Summary(PatientSync patient) {
        this.patient = patient;
    }
}
