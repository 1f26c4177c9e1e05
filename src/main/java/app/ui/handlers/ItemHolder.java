package app.ui.handlers;

import java.time.LocalDateTime;

/** One page of the photo viewer: the photo's uuid and date and the patient it belongs to. */
public final class ItemHolder {
    public final String uuid;
    public final LocalDateTime dateTime;
    public final String profileName;
    public final String profileUuid;

    public ItemHolder(String uuid, LocalDateTime dateTime, String profileName, String profileUuid) {
        this.uuid = uuid;
        this.dateTime = dateTime;
        this.profileName = profileName;
        this.profileUuid = profileUuid;
    }
}
