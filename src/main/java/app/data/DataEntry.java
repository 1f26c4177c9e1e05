package app.data;

/** A data entry as ItemFilter kind 21 tests it (present or not); it carries no members of its own. */
public class DataEntry {
}
