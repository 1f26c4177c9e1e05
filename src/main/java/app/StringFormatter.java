package app;

public final class StringFormatter {
}
