/*
 * Set base whose size simply returns the subclass's abstract count.
 */
package app.realm.collections;

import java.util.AbstractSet;
import java.util.Set;

public abstract class ManagedAbstractSet extends AbstractSet implements Set {
    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
