package app.theme;

/**
 * Entries are read back by position, so reordering or inserting one shifts every later index.
 */
public abstract class ThemeAttrs {
    // Styleable attribute ids: two framework attributes followed by the app's own attributes
    public static final int[] attributeIds = {16843071, 16843072, 2130968754, 2130968755, 2130968756, 2130968758, 2130968759,
            2130968760, 2130968922, 2130968923, 2130968925, 2130968926, 2130968928};
}
