package app.ui.handlers;

/** One entry of a tooth's history: the exam or treatment record it stands for (PropertyExtractor 4, 10). */
public final class EventFactory {
    public final Object record;

    public EventFactory(Object record) {
        this.record = record;
    }
}
