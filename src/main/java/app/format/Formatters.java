package app.format;

public final class Formatters {
}
