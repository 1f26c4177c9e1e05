/*
 * Immutable value holding a uuid, a debt and a name, with equality and hashing over all three.
 */
package app.ui.handlers;

import java.util.Objects;


public final class ProfileDebtor
{
    public final String uuid;
    public final double debt;
    public final String name;

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != ProfileDebtor.class) {
            return false;
        }
        final ProfileDebtor other = (ProfileDebtor)o;
        // Debt is compared by bit pattern, as Double.equals does, so NaN equals NaN while 0.0 and
        // -0.0 differ.
        return Objects.equals(this.uuid, other.uuid) && Double.doubleToLongBits(this.debt) == Double.doubleToLongBits(other.debt) && Objects.equals(this.name, other.name);
    }

    @Override
    public final int hashCode() {
        // The extra constants are identical for every instance, so equal objects still produce
        // equal hashes.
        return Objects.hash(this.uuid, this.debt, this.name, 0, 0, null);
    }

    @Override
    public final String toString() {
        // sex, use_photo and bytePhoto appear as fixed text that no field backs.
        return new StringBuilder("Profile_Debtors[uuid=").append(this.uuid).append(", debt=").append(this.debt)
                .append(", name=").append(this.name).append(", sex=0, use_photo=0, bytePhoto=null]").toString();
    }

    public ProfileDebtor(final String uuid, final double debt, final String name) {
        super();
        this.uuid = uuid;
        this.debt = debt;
        this.name = name;
    }
}
