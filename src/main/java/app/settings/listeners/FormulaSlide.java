/*
 * Setup slide whose picture follows a switch. bind first applies the base text, image and visible
 * views. It then swaps in checkedImage when the switch is on, or uncheckedImage when it is off.
 */
package app.settings.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FormulaSlide extends SlideItem {
    public final int checkedImage;
    public final int uncheckedImage;
    public final SwitchMaterial toggle;

    public FormulaSlide(SwitchMaterial view, View... views) {
        super(R.string.app_tooth_numbering, R.drawable.wellcome_7_usa_formula, views);
        this.checkedImage = R.drawable.wellcome_7_usa_formula;
        this.uncheckedImage = R.drawable.wellcome_7_eu_formula;
        this.toggle = view;
    }

    @Override
    public final void bind(TextView textView, ImageView imageView) {
        super.bind(textView, imageView);
        // The switch is read only when bind runs, so the picture changes only once bind is called
        // again after a flip.
        imageView.setImageResource(this.toggle.isChecked() ? this.checkedImage : this.uncheckedImage);
    }
}
