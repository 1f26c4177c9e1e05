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
                intent.putExtra("EXTRA_USER_EMAIL", email)
                activity.startActivity(intent)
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
