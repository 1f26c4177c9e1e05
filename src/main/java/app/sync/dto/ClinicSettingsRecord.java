/*
 * Converts clinic-wide settings between this record's typed fields and the ClinicSettings wire
 * object. fromWire delegates to the public fillFields, so the same copy can also be applied to a
 * record outside the sync path. toWire builds a new wire object and fills in defaults. The logo
 * travels as a Base64 string on the wire and as raw bytes here. The id lives only in this record
 * and is neither written to nor read from the wire object.
 */
package app.sync.dto;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;

import app.callbacks2.DateUtils;
import app.model2.ClinicSettings;
import app.model2.Exportable;

import java.time.LocalTime;

public final class ClinicSettingsRecord implements SyncEntity {
    public String id;
    public String name;
    public String mail;
    public String address;
    public String phone;
    public String currency;
    public int visitTime;
    public int timeFrom, timeTo;
    public boolean birthdaysUsed;
    public LocalTime birthdaysTime;
    public String birthdaysText;
    public byte[] logo;
    public int firstDayOfWeek;
    public int sound;
    public boolean chartUsed;

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return ClinicSettings.class;
    }

    @Override
    public String getUuid() {
        return id;
    }

    @Override
    public void setUuid(String id) {
        this.id = id;
    }

    @Override
    public TypeToken getTypeToken() {
        return new SyncEntityMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        fillFields((ClinicSettings) entity);
        return this;
    }

    @Override
    public ClinicSettings toWire() {
        ClinicSettings destination = new ClinicSettings();
        destination.name = name == null ? "" : name;
        destination.mail = mail == null ? "" : mail;
        destination.address = address == null ? "" : address;
        destination.phone = phone == null ? "" : phone;
        destination.currency = currency == null ? "" : currency;
        // A visit length of zero or less is sent as 30; a stored 0 or -5 goes out as 30, while 45
        // goes out unchanged. fillFields copies the wire value as it is, so a record read from the
        // wire can hold 0 until it is written back.
        destination.visitTime = (visitTime > 0) ? visitTime : 30;
        destination.timeFrom = timeFrom;
        destination.timeTo = timeTo;
        destination.birthdaysUse = birthdaysUsed ? 1 : 0;
        // A missing birthday reminder time is sent as 09:00.
        LocalTime time = (birthdaysTime != null) ? birthdaysTime : LocalTime.of(9, 0);
        destination.birthdaysTime = DateUtils.formatTime(time);
        destination.birthdaysText = birthdaysText == null ? "" : birthdaysText;
        // The raw logo bytes go out Base64-encoded through DateUtils.encodeBase64.
        destination.byteLogo = DateUtils.encodeBase64(logo);
        destination.firstDayOfWeek = firstDayOfWeek;
        destination.sound = sound;
        destination.chartUsa = chartUsed ? 1 : 0;
        return destination;
    }

    public void fillFields(ClinicSettings source) {
        name = source.name == null ? "" : source.name;
        mail = source.mail == null ? "" : source.mail;
        address = source.address == null ? "" : source.address;
        phone = source.phone == null ? "" : source.phone;
        currency = source.currency == null ? "" : source.currency;
        visitTime = source.visitTime;
        timeFrom = source.timeFrom;
        timeTo = source.timeTo;
        // Any positive birthdaysUse value counts as enabled, and the same rule applies to chartUsa
        // below.
        birthdaysUsed = source.birthdaysUse > 0;
        birthdaysTime = DateUtils.parseTime(source.birthdaysTime);
        birthdaysText = source.birthdaysText == null ? "" : source.birthdaysText;
        // A null or empty logo string becomes a null byte array instead of being passed to
        // Base64.decode; any other string is decoded with Android's default Base64 flags.
        logo = (source.byteLogo == null || source.byteLogo.isEmpty())
                ? null : Base64.decode(source.byteLogo, Base64.DEFAULT);
        firstDayOfWeek = source.firstDayOfWeek;
        sound = source.sound;
        chartUsed = source.chartUsa > 0;
    }
}
