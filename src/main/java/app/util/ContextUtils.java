package app.util;

public final class ContextUtils {
}
