// Stand-in for Realm's AppException: a refusal from the in-memory App.
package io.realm.mongodb;

public class AppException extends RuntimeException {
    private final ErrorCode errorCode;
    private final String errorMessage;

    public AppException(ErrorCode errorCode, String errorMessage) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
