package app.ui.handlers;

import app.sync.dto.PatientSync;

// One patient row of the appointment screen's name field suggestions (FieldExtractor 1 builds it).
public final class AutoCompleteItem {
    public final String id;
    public final String title;
    public final String label;
    public final byte[] image;

    public AutoCompleteItem(PatientSync patient) {
        this.id = patient.uuid;
        this.title = patient.name;
        this.label = patient.name;
        this.image = patient.photoBytes;
    }

    @Override
    public String toString() {
        return title;
    }
}
