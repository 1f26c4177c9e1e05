package app.callbacks2;

import java.util.stream.Stream;

// Receives the records of a query read once, as a stream (FirebaseUtils.queryOnce).
public interface StreamCallback {
    void onStream(Stream stream);
}
