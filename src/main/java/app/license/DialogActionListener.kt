/*
 * Handles a dialog button press by choosing one of four actions from mode, casting payload and
 * context to the types that action expects; a mismatch throws ClassCastException on click. Mode 0
 * opens the purchases screen with an email, and 1 passes a filtered, mapped list to
 * runWhenTreatmentsLoaded. Mode 2 places text on a photo, and any other mode runs a Runnable. The
 * pressed button index i is ignored.
 */
package app.license

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.Toast
import com.GarlaZo.identist.R
import com.GarlaZo.identist.kotlin.PurchasesActivity
import com.GarlaZo.identist.ui.PhotoEditorActivity
import app.callbacks.BackupSyncTask
import app.ui.handlers.ClientFragment
import app.ui.handlers.InvoicePdfTask
import app.ui.handlers.ItemFilter
import app.ui.handlers.ProjectionFunction
import java.util.stream.Collectors
import pickers.LookupCache

class DialogActionListener(
    private val mode: Int,
    private val payload: Any?,
    private val context: Any?
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                val activity = payload as Activity
                val email = context as String
                val intent = Intent(activity, PurchasesActivity::class.java)
                // The receiving activity finds the email only under this same EXTRA_USER_EMAIL
                // key.
                intent.putExtra("EXTRA_USER_EMAIL", email)
                activity.startActivity(intent)
            }
            1 -> {
                val formList = payload as ClientFragment
                val data = context as LookupCache
                // The numeric arguments pick which filter and projection apply; the collected list
                // is untyped, so it is passed on as List<*>.
                val namesList = data.items.stream().filter(ItemFilter(4))
                    .map(ProjectionFunction(27))
                    .collect(Collectors.toList<Any?>()) as List<*>
                formList.runWhenTreatmentsLoaded(InvoicePdfTask(formList, namesList, 0), BackupSyncTask(2))
            }
            2 -> {
                val activity2 = payload as PhotoEditorActivity
                val editText = context as EditText
                val newText = editText.text.toString()
                val photoEditor = activity2.photoEditor
                val newColor = activity2.brushColor
                
                // The text is placed on the photo in the chosen colour.
                photoEditor.addText(newText, newColor)
            }
            else -> {
                val action = payload as Runnable
                val ctx = context as Context
                try {
                    action.run()
                } catch (e: Exception) {
                    Toast.makeText(ctx, R.string.error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
