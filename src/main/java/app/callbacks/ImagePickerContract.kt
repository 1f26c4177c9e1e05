package app.callbacks

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import app.image.PickerOptions
import app.sorting.ResolveInfoComparator
import app.sync.dto.SyncEntity
import app.util.ContextUtils
import com.GarlaZo.identist.R
import java.util.Collections
import java.util.function.Supplier

/**
 * kind 0: returns a linked entity, kind 1: returns a string extra,
 * otherwise: picks an image from the camera or the gallery.
 */
class ImagePickerContract(
    var payload: Any?,
    val kind: Int
) : com.bumptech.glide.e_2<Any?, Any?>() {

    /**
     * Kind 2 selects the image picker branch.
     */
    constructor() : this( null, 2)

    /**
     * Kinds 0 and 1 need an Intent, which is passed on unchanged; any other kind needs
     * PickerOptions.
     */
    override fun r(context: ComponentActivity, input: Any?): Intent {
        when (kind) {
            0 -> return input as Intent
            1 -> return input as Intent

            else -> {
                val options = input as PickerOptions
                // The context is kept so the result handler can rebuild the temporary image uri.
                payload = context
                val title = context.getString(R.string.pick_image_intent_chooser_title)
                val cameraIntents = ArrayList<Intent>()
                val pm = context.packageManager
                if (!ContextUtils.isCameraDisabled(context) && options.allowCamera) {
                    // Every camera app gets the same output uri.
                    val outputUri = ContextUtils.createTempImageUri(context)
                    val base = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val camAppList = pm.queryIntentActivities(base, 0)
                    for (ri in camAppList) {
                        val captureIntent = Intent(base)
                        captureIntent.component = ComponentName(
                            ri.activityInfo.packageName,
                            ri.activityInfo.name
                        )
                        captureIntent.setPackage(ri.activityInfo.packageName)
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                        cameraIntents.add(captureIntent)
                    }
                    // If no camera app resolves, the plain capture intent is still offered.
                    if (cameraIntents.isEmpty()) cameraIntents.add(base)
                }

                val galleryIntents = ArrayList<Intent>()
                if (options.allowGallery) {
                    val base = Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "image/*"
                        addCategory(Intent.CATEGORY_OPENABLE)
                    }

                    var galleryApps = pm.queryIntentActivities(base, 0)
                    // On Android 10 and up, more than two gallery apps are sorted and cut to the
                    // first two.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && galleryApps.size > 2) {
                        val sort = ResolveInfoComparator(26)
                        if (galleryApps.size > 1) Collections.sort(galleryApps, sort)
                        galleryApps = galleryApps.subList(0, 2)
                    }
                    for (ri in galleryApps) {
                        val galleryIntent = Intent(base)
                        galleryIntent.component = ComponentName(
                            ri.activityInfo.packageName,
                            ri.activityInfo.name
                        )
                        galleryIntent.setPackage(ri.activityInfo.packageName)
                        galleryIntents.add(galleryIntent)
                    }
                    if (galleryIntents.isEmpty()) galleryIntents.add(base)
                }

                val finalIntents = ArrayList<Intent>()
                finalIntents.addAll(cameraIntents)
                finalIntents.addAll(galleryIntents)

                // At least one source must be enabled, or removeAt(-1) throws. The last intent
                // becomes the main target and the rest become extra choices; two camera and two
                // gallery apps give one main gallery intent plus three others.
                val chooser = Intent.createChooser(
                    finalIntents.removeAt(finalIntents.size - 1),
                    title
                )
                chooser.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    finalIntents.toArray(arrayOf<Parcelable>())
                )
                return chooser
            }
        }
    }

    override fun G(intent: Intent?, resultCode: Int): Any? {
        when (kind) {
            0 -> {
                // Only code 101, the one set by returnResult, is accepted; a blank uuid or json
                // yields null.
                if (intent == null || resultCode != 101) return null
                intent.extras ?: return null

                val id = intent.getStringExtra("RESULT_CONTRACT_UUID")
                    ?: return null

                val json = intent.getStringExtra("RESULT_CONTRACT_JSON")
                if (id.all(Character::isWhitespace) || json == null || json.all(Character::isWhitespace)) return null

                val supplier = payload as Supplier<SyncEntity>
                val resolved = supplier.get().resolveLink(id, json)
                return resolved
            }

            1 -> {
                if (intent == null) return null
                if (resultCode != Activity.RESULT_OK) return null
                intent.extras ?: return null
                val key = payload as String
                return intent.getStringExtra(key)
            }

            else -> {
                // A cancel clears the stored context.
                if (resultCode == 0) {
                    payload = null
                    return null
                }

                var res: Uri? = null
                val context: Context? = payload as Context?
                if (context != null) {
                    // Cleared so that a later result returns null until the picker is launched
                    // again.
                    payload = null
                    val data = intent?.data
                    // With no data or a capture action, the result is the temporary image uri, not
                    // the intent.
                    val isCamera = data == null || (intent?.action == MediaStore.ACTION_IMAGE_CAPTURE)
                    if (!isCamera) res = data else res = ContextUtils.createTempImageUri(context)
                }
                return res
            }
        }
    }

    companion object {
        @JvmStatic
        fun returnResult(activity: Activity?, event: SyncEntity?) {
            if (activity == null) return

            val result = Intent()
            // A null event puts null extras, which kind 0 then rejects.
            result.putExtra("RESULT_CONTRACT_UUID", event?.uuid)
            result.putExtra("RESULT_CONTRACT_JSON", event?.toWire()?.toJson())

            activity.setResult(101, result)
        }
    }
}
