package app.views;

public final class ViewUtils2 {
}
