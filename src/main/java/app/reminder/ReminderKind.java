package app.reminder;

/**
 * Kinds of reminder work; each kind's tag is used as the tag of its work.
 */
public enum ReminderKind {
    EVENT,
    PROFILE_BIRTHDAY,

    SYNC_EVENT,
    SYNC_PROFILE_BIRTHDAY;

    public final String tag;

    {
        // Yields tags such as IDENTIST_SYNC_EVENT. Renaming a constant changes its work tag.
        this.tag = "IDENTIST_" + name().toUpperCase();
    }
}
