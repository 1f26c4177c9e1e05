/*
 * Base setup slide holding a text resource, an image resource and extra views. bind writes the
 * text and image into the given widgets and makes each extra view visible.
 */
package app.settings.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;

public class SlideItem {
    public final ArrayList views;
    public final int imageRes;
    public final String text;
    public final int textRes;

    public SlideItem(int textRes, int imageRes, View... viewArr) {
        this.textRes = textRes;
        this.imageRes = imageRes;
        this.text = null;
        // The varargs views are copied into a list; passing none gives an empty list, and bind
        // then reveals nothing.
        this.views = Lists.newArrayList(viewArr);
    }

    public void bind(TextView textView, ImageView imageView) {
        String str = this.text;
        if (str != null) {
            textView.setText(str);
        } else {
            textView.setText(this.textRes);
        }
        imageView.setImageResource(this.imageRes);
        Iterator it = this.views.iterator();
        // Visibility 0 is View.VISIBLE, and nothing here hides the views again.
        while (it.hasNext()) {
            ((View) it.next()).setVisibility(0);
        }
    }
}
