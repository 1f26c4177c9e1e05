/*
 * Carries clinic-wide settings in public fields mapped to Realtime Database keys by @PropertyName,
 * and delegates JSON and map export to JsonHelper. The int fields default to 0 when unset, so a
 * fresh instance exports zeros rather than absent values.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class ClinicSettings implements Exportable {
    @PropertyName("name")
    public String name;

    @PropertyName("address")
    public String address;

    @PropertyName("phone")
    public String phone;

    @PropertyName("mail")
    public String mail;

    @PropertyName("currency")
    public String currency;

    /**
     * The logo is kept as a String under logo_string, so it travels inside the same record as the
     * text fields.
     */
    @PropertyName("logo_string")
    public String byteLogo;

    @PropertyName("visit_time")
    public int visitTime;

    @PropertyName("time_from")
    public int timeFrom;

    @PropertyName("time_to")
    public int timeTo;

    @PropertyName("sound")
    public int sound;

    @PropertyName("first_day_of_week")
    public int firstDayOfWeek;

    @PropertyName("chart_usa")
    public int chartUsa;

    @PropertyName("birthdays_use")
    public int birthdaysUse;

    @PropertyName("birthdays_time_string")
    public String birthdaysTime;

    @PropertyName("birthdays_text")
    public String birthdaysText;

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
