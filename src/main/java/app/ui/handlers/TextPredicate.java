package app.ui.handlers;

import app.listing.BaseItem;

import java.util.Locale;
import java.util.function.Predicate;

// A list filter's text test: kind 2 (visits) and kind 3 (other lists) keep the items whose name contains the typed text; empty text keeps all.
public final class TextPredicate implements Predicate {
    public final String text;
    public final int kind;

    public TextPredicate(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public boolean test(Object obj) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        String name = ((BaseItem) obj).getSourceName();
        return name != null && name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }
}
