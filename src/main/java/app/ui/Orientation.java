/*
 * Two layout directions, horizontal and vertical, as plain constants.
 */
package app.ui;

public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
