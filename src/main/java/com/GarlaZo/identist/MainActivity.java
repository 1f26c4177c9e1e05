package com.GarlaZo.identist;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.LinearLayout;

/**
 * The older generation's main screen is not in the build; the background helper that its screens
 * call is: the background chosen on BackgroundActivity ("fon", 1 to 9).
 */
public final class MainActivity {

    /** Shows background number backId (1 to 9) behind layout. */
    public static void setLinearLayoutBackground(LinearLayout layout, Context context, int backId) {
        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.backgrounds);
        layout.setBackground(backgrounds.getDrawable(backId - 1));
        backgrounds.recycle();
    }
}
