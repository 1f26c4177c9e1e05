package com.GarlaZo.identist.ui;

// A form row: an image with a top text and a bottom text. Date, time and list-picker fields use it
// (the bottom text shows the value; com.bumptech.glide.DateTimeFields reads and writes dates and times there).

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ui.handlers.ItemClickDismisser;
import app.ui.handlers.LabelProvider;

public class ImageLabelView extends LinearLayout {
    public static final int DEFAULT_ID = 0;

    public final ImageView imageView;
    public final TextView topText, bottomText;

    /** The value chosen in a picker; shown through valueFormatHandler when there is one. */
    public Object selectedValue;
    public LabelProvider valueFormatHandler;

    public ImageLabelView(Context context) {
        this(context, null);
    }

    public ImageLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        topText = new TextView(context);
        bottomText = new TextView(context);
        texts.addView(topText);
        texts.addView(bottomText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTopText(CharSequence text) {
        topText.setText(text);
    }

    public void setBottomText(CharSequence text) {
        bottomText.setText(text);
    }

    public String getBottomText() {
        return bottomText.getText() == null ? "" : bottomText.getText().toString();
    }

    public void setValueFormatHandler(LabelProvider handler) {
        valueFormatHandler = handler;
    }

    public void setValue(Object value) {
        selectedValue = value;
        setBottomText(valueFormatHandler != null ? valueFormatHandler.getLabel(value) : String.valueOf(value));
    }

    /** A dialog listing the adapter's rows; a tap goes to listener, then the dialog closes. */
    public static AlertDialog showPicker(Context context, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        AlertDialog dialog = new MaterialAlertDialogBuilder(context).setView(listView).show();
        listView.setOnItemClickListener(new ItemClickDismisser(listener, dialog, 0));
        return dialog;
    }
}
