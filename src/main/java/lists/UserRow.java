package lists;

import app.listing.BaseItem;
import app.sync.dto.UserRecord;

/** A clinic user (doctor) as a list row: name, ordered by the user's order. */
public final class UserRow extends BaseItem {
    public final UserRecord owner;

    public UserRow(UserRecord owner, UserRecord user) {
        super(user);
        this.owner = owner;
    }

    @Override
    public Object computeData(Object source) {
        return ((UserRecord) source).order;
    }

    @Override
    public String computeName(Object source) {
        return ((UserRecord) source).id;
    }

    @Override
    public String computeLabel(Object source) {
        return ((UserRecord) source).name;
    }
}
