package app.dispatch;

public final class PermissionHelper {
}
