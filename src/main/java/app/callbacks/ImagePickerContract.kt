/*
 * Adapts an activity-result round trip: the caller's Intent is launched as it is, and parseResult
 * turns the reply into either a resolved SyncEntity link (kind 0) or a single string extra looked
 * up by key (any other kind). The payload must match kind: a Supplier<SyncEntity> for 0, or the
 * extra's key String otherwise. The launched activity answers through returnResult, whose code 101
 * is what the kind 0 branch expects.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.sync.dto.SyncEntity
import java.util.function.Supplier

/**
 * kind 0: returns a linked entity, otherwise: returns a string extra.
 */
class ImagePickerContract(
    var payload: Any?,
    val kind: Int
) : ActivityResultContract<Any?, Any?>() {

    /**
     * The Intent is passed on unchanged.
     */
    override fun createIntent(context: Context, input: Any?): Intent {
        when (kind) {
            0 -> return input as Intent
            else -> return input as Intent
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any? {
        when (kind) {
            0 -> {
                // Only code 101 from returnResult is accepted here, so a plain RESULT_OK reply
                // yields null.
                if (intent == null || resultCode != 101) return null
                intent.extras ?: return null

                val id = intent.getStringExtra("RESULT_CONTRACT_UUID")
                    ?: return null

                val json = intent.getStringExtra("RESULT_CONTRACT_JSON")
                // A null uuid passed to returnResult arrives as a missing extra and stops above; a
                // blank id or JSON stops here.
                if (id.all(Character::isWhitespace) || json == null || json.all(Character::isWhitespace)) return null

                val supplier = payload as Supplier<SyncEntity>
                val resolved = supplier.get().resolveLink(id, json)
                return resolved
            }

            else -> {
                if (intent == null) return null
                if (resultCode != Activity.RESULT_OK) return null
                intent.extras ?: return null
                val key = payload as String
                return intent.getStringExtra(key)
            }
        }
    }

    companion object {
        @JvmStatic
        fun returnResult(activity: Activity?, event: SyncEntity?) {
            if (activity == null) return

            val result = Intent()
            result.putExtra("RESULT_CONTRACT_UUID", event?.uuid)
            result.putExtra("RESULT_CONTRACT_JSON", event?.toWire()?.toJson())

            activity.setResult(101, result)
        }
    }
}
