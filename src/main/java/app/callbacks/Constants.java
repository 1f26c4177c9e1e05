package app.callbacks;

public final class Constants {
}
