/*
 * Mirrors one user account, with its name, order, password and access flag, between this record
 * and the UserAccount wire object. fromWire delegates to fillFields, and toWire builds a new wire
 * object. The id is held only here.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.Exportable;
import app.model2.UserAccount;

public final class UserRecord implements SyncEntity {
    public String id;
    public String name;
    /**
     * order is copied as a plain int in both directions.
     */
    public int order;
    public String password;
    public boolean hasAccess;

    public UserRecord() {
    }

    public void fillFields(UserAccount source) {
        name = source.name == null ? "" : source.name;
        order = source.order;
        password = source.password == null ? "" : source.password;
        // a missing access flag counts as granted
        hasAccess = (source.access == null ? 1 : source.access) > 0;
    }

    // --- SyncEntity contract ---
    @Override
    public Class getWireClass() {
        return UserAccount.class;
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
        return new AccountMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {  // entity является UserAccount
        fillFields((UserAccount) entity);
        return this;
    }

    @Override
    public UserAccount toWire() {
        UserAccount destination = new UserAccount();
        destination.name = name == null ? "" : name;
        destination.order = order;
        destination.password = password == null ? "" : password;
        // Access goes out as 1 or 0, so a missing flag that was read in as granted is sent back as
        // 1.
        destination.access = hasAccess ? 1 : 0;
        return destination;
    }
}
