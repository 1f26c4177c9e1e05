package app.ui.handlers;

import app.sync.dto.ExamRecord;
import app.sync.dto.TreatmentRecord;

import java.time.LocalDateTime;

// A label with a date, so that treatments and exams can be sorted into one list by time.
public final class DatedItem implements Comparable<DatedItem> {

    public final String label;
    public final LocalDateTime dateTime;

    public DatedItem(TreatmentRecord treatment) {
        // A null treatment gives an empty label dated now, so it sorts at the current moment.
        label = treatment == null ? "" : treatment.typeUuid;
        dateTime = treatment == null ? LocalDateTime.now() : treatment.treatmentDateTime;
    }

    public DatedItem(ExamRecord exam) {
        label = exam.typeUuid;
        dateTime = exam.examDate;
    }

    @Override
    public int compareTo(DatedItem o) {
        // Items are ordered by date only, oldest first; equal dates compare as 0 whatever their
        // labels.
        return this.dateTime.compareTo(o.dateTime);
    }
}
