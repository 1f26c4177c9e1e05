/*
 * Holds one calendar appointment in public fields that Firebase Realtime Database maps to the
 * snake_case keys in each @PropertyName, and hands export to JsonHelper. toJson goes through Gson,
 * which ignores @PropertyName and writes field names such as doctorUuid, while toMap keys by
 * doctor_uuid.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class Appointment implements Exportable {
    @PropertyName("doctor_uuid")
    public String doctorUuid;

    @PropertyName("cal_id")
    public String calId;

    @PropertyName("date_event_string")
    public String eventDate;

    @PropertyName("profile_name")
    public String clientName;

    @PropertyName("profile_phone")
    public String clientPhone;

    @PropertyName("profile_uuid")
    public String profileUuid;

    @PropertyName("time_start_string")
    public String startTime;

    @PropertyName("time_end_string")
    public String endTime;

    @PropertyName("note")
    public String note;

    @PropertyName("color")
    public int color;

    /**
     * Event, start, end and notification times are plain strings; nothing here parses or checks
     * them.
     */
    @PropertyName("notif_date_string")
    public String notificationDateTime;

    @PropertyName("notif_use")
    public int notificationUse;

    @Override
    @Exclude
    public String toJson() {
        return JsonHelper.encodeJson(this);
    }

    @Override
    public Map toMap() {
        return JsonHelper.toPropertyMap(this);
    }
}
