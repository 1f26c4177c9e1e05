package app.ui.handlers;

import java.time.LocalDate;

/**
 * One patient's birthday in the birthday list: birthday is the date in the listed year, birthDate
 * the real one.
 */
public final class BirthdayItem {
    public final String name;
    public final LocalDate birthday;
    public final String clientUuid;
    public final byte[] photoBytes;
    public final String phone;
    public final LocalDate birthDate;
    public final String email;

    public BirthdayItem(String name, LocalDate birthday, String clientUuid, byte[] photoBytes, String phone, LocalDate birthDate, String email) {
        this.name = name;
        this.birthday = birthday;
        this.clientUuid = clientUuid;
        this.photoBytes = photoBytes;
        this.phone = phone;
        this.birthDate = birthDate;
        this.email = email;
    }
}
