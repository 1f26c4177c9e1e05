/*
 * Value type whose hash and equality depend only on one shared static helper. Every instance
 * reports that helper's hash code, and equality compares the helper with itself.
 */
package com.bumptech.glide;

import androidx.lifecycle.l0_2;

import common.ObjectUtils;

import app.util.ResourceHelper;

public final class a_2 implements Cloneable {
    @Override
    public final a_2 clone() {
        try {
            // This is a shallow copy through Object.clone. The class implements Cloneable, so the
            // checked exception is only rewrapped as an unchecked one.
            return (a_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final int d() {
        Object obj = l0_2.e;
        return obj.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof a_2 && c(obj);
    }

    public final boolean c(Object obj) {
        if (!(obj instanceof a_2)) {
            return false;
        }
        // Every instance shares the same static helper, so both sides compare it.
        ResourceHelper helper = l0_2.e;
        return ObjectUtils.areEqual(helper, helper);
    }

    @Override
    public final int hashCode() {
        return d();
    }
}
