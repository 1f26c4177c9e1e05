/*
 * List base whose remove and size read a ManagedList that the instance is cast to, so each
 * subclass must also be a ManagedList.
 */
package app.realm.collections;


import app.builders.ManagedList;

import java.util.AbstractList;
import java.util.List;

public abstract class ManagedAbstractList extends AbstractList implements List {
    @Override
    public final Object remove(int index) {
        ManagedList managedList = (ManagedList) this;
        managedList.ensureMutable();
        int length = managedList.length;
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        }
        // The index is checked against this list's own length, then shifted by offset: with offset
        // 3, index 1 becomes position 4.
        return managedList.removeAtInternal(managedList.offset + index);
    }

    @Override
    public final int size() {
        return ((ManagedList) this).length;
    }
}
