package app.ui.handlers;

/**
 * A device contact offered for import: names, e-mail, phone, birthday text as the contacts store
 * it, and whether it is ticked.
 */
public final class Profile {
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String birthDate;
    public boolean isDeleted;
    public boolean isChecked;
}
