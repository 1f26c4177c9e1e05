package app.dialogs;

public final class DialogUtils {
}
