// The answer of a licence check: ACTIVE (paid), EXPIRED (no valid subscription), ERROR (no signed-in user), TRIAL.
package app.license;

public enum AccessState {
    ACTIVE,
    EXPIRED,
    ERROR,
    TRIAL
}
