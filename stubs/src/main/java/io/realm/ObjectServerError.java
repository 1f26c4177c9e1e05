// Stand-in for Realm's ObjectServerError: a refusal from the (stand-in) Realm Object Server.
package io.realm;

public class ObjectServerError extends RuntimeException {
    private final String errorMessage;

    ObjectServerError(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
