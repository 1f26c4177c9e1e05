/*
 * Serves two Firebase reads with one listener, chosen by `kind`. Kind 0 reads the `num_users`
 * child and reports 1 when it is missing or the read is cancelled. Every other kind maps the
 * snapshot to a `NewsletterRecord` and reports its `subscriptionDate` plus one year, or null on
 * cancel or a missing date. The callback takes `Any?`, so the caller must know which kind it asked
 * for to cast the result.
 */
package app.license

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.bumptech.glide.snapshotToRecord
import app.callbacks.ModelFactory
import app.sync.dto.NewsletterRecord

// kind 0 reports the user count, any other kind the record's date one year on.
class SnapshotListener(
    private val callback: (Any?) -> Unit,
    private val kind: Int
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        when (kind) {
            0 -> callback(1)
            else -> callback(null)
        }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        when (kind) {
            0 -> {
                val value = snapshot.child("num_users").getValue(Int::class.java)
                // A missing or non-integer `num_users` falls back to 1, the same value a cancelled
                // read gives.
                callback(value ?: 1)
            }
            else -> {
                // The cast throws `ClassCastException` if the mapped record is not a
                // `NewsletterRecord`.
                val newsletter = snapshotToRecord(ModelFactory(14) as java.util.function.Supplier<app.sync.dto.SyncEntity>, snapshot) as NewsletterRecord
                // A null `subscriptionDate` passes null through rather than a date.
                callback(newsletter.subscriptionDate?.plusYears(1))
            }
        }
    }
}
