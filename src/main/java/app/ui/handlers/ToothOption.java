/*
 * Six options, with ordinals 0 to 5 in declared order.
 */
package app.ui.handlers;

public enum ToothOption {
    COLORS,
    SEX,
    TREATMENT_TYPES,
    TREATMENT_TOOTH,
    BLOOD_TYPE,
    RHESUS
}
