/*
 * Plain row data; TypedListItem type 0 reads its title, subtitle, notes and timestamp.
 */
package app.ui.handlers;

import app.sync.dto.SyncEntity;
import java.time.LocalDateTime;

public final class RecordRow {
    public String category;
    public String notes;
    public SyncEntity procedure;
    public String subtitle;
    public LocalDateTime timestamp;
    public String title;
}
