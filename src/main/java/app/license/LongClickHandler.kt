// The close button of the licence dialogs: kind 0 dismisses the dialog.
package app.license

import android.content.DialogInterface

class LongClickHandler(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
