package app.sorting;

import java.util.Comparator;

import app.ui.handlers.Profile;

/**
 * Orders list rows; kind 6 sorts contacts by their shown name ("first last"), ignoring case.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        return name((Profile) left).compareToIgnoreCase(name((Profile) right));
    }

    private static String name(Profile profile) {
        return ((profile.firstName == null ? "" : profile.firstName) + " " + (profile.lastName == null ? "" : profile.lastName)).trim();
    }
}
