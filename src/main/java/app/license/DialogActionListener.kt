package app.license

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.GarlaZo.identist.R
import com.GarlaZo.identist.kotlin.PurchasesActivity
import com.GarlaZo.identist.ui.PhotoEditorActivity
import common.Utils
import editor.TextAttribute
import editor.TextTouchHandler
import editor.ViewState
import forms.FormList
import forms.ItemMapper
import forms.ListAction
import java.util.stream.Collectors
import listeners.DismissAction
import records.RecordEntry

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
            1 -> {
                val formList = payload as FormList
                val data = context as RecordEntry
                val namesList = Utils.filterStream(4, data.items.stream())
                    .map(ItemMapper(27))
                    .collect(Collectors.toList()) as List<*>
                formList.confirm(ListAction(formList, namesList, 0), DismissAction(2))
            }
            2 -> {
                val activity2 = payload as PhotoEditorActivity
                val editText = context as EditText
                val newText = editText.text.toString()
                val photoEditor = activity2.photoEditor
                val newColor = activity2.selectedColor
                
                val textAttrsUpdates = HashMap<TextAttribute, Any>()
                textAttrsUpdates[TextAttribute.COLOR] = newColor
                
                val drawingState = photoEditor.drawingState
                drawingState.drawMode = false
                drawingState.idle = true
                val viewState = photoEditor.viewState
                val touchHandler = TextTouchHandler(photoEditor.editorView, photoEditor.frameView, photoEditor.editorListener, viewState)
                val textInput = android.support.v4.media.b_2(photoEditor.container, touchHandler, photoEditor.viewState, photoEditor.textStyle, photoEditor.viewAdder)
                (textInput.h as TextView).text = newText
                val textView = textInput.h as TextView
                
                for (entry in textAttrsUpdates.entries) {
                    when (entry.key.ordinal) {
                        0 -> textView.textSize = entry.value as Float
                        1 -> textView.setTextColor(entry.value as Int)
                        2 -> textView.gravity = entry.value as Int
                        3 -> textView.setTypeface(entry.value as Typeface?)
                        4 -> {
                            val value = entry.value
                            if (value is Drawable) {
                                textView.background = value
                            } else if (value is Int) {
                                textView.setBackgroundColor(value)
                            }
                        }
                        5 -> {
                            val value = entry.value
                            if (value is Int) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    textView.setTextAppearance(value)
                                } else {
                                    textView.setTextAppearance(textView.context, value)
                                }
                            }
                        }
                        6 -> textView.setTypeface(textView.typeface, entry.value as Int)
                        7 -> textView.paint.flags = entry.value as Int
                        8 -> {
                            entry.value
                            entry.value
                        }
                        9 -> {
                            entry.value
                        }
                    }
                }
                
                photoEditor.selectionHelper.clearSelection()
                
                val viewAdder = photoEditor.viewAdder
                val viewToAdd = textInput.a as View
                val rParams = RelativeLayout.LayoutParams(-2, -2)
                rParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                val editLayer = viewAdder.parent as ViewGroup
                editLayer.addView(viewToAdd, rParams)
                
                val addedViewState = viewAdder.viewState as ViewState
                @Suppress("UNCHECKED_CAST")
                (addedViewState.addedViews as MutableList<View>).add(viewToAdd)
                
                Utils.notifyAdded(viewAdder.listener)
                viewState.selectedView = textInput.a as View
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
