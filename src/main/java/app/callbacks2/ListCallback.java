package app.callbacks2;

import java.util.List;

// Receives the records of a query as a list (FirebaseUtils.observeQuery, newLoadTask).
public interface ListCallback {
    void onList(List list);
}
