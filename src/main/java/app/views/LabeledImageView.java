package app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.ColorUtils;

/**
 * An image button that shows its word, its content description, over its image (the placeholder
 * art is one solid shape, stretched to the button), in black or white, whichever stands out more
 * from the shape's current colour. A wrap_content width grows to the word.
 */
public class LabeledImageView extends AppCompatImageView {
    public final TextPaint wordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final int wordPadding;

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        wordPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence word = getContentDescription();
        if (word != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int wordWidth = (int) Math.ceil(wordPaint.measureText(word, 0, word.length())) + 2 * wordPadding;
            if (wordWidth > getMeasuredWidth()) {
                setMeasuredDimension(resolveSize(wordWidth, widthMeasureSpec), getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) {
            return;
        }
        int shape = shapeColor();
        wordPaint.setColor(ColorUtils.calculateContrast(Color.BLACK, shape) >= ColorUtils.calculateContrast(Color.WHITE, shape)
                ? Color.BLACK : Color.WHITE);
        float baseline = getHeight() / 2f - (wordPaint.descent() + wordPaint.ascent()) / 2f;
        canvas.drawText(word, 0, word.length(), getWidth() / 2f, baseline, wordPaint);
    }

    /**
     * The colour the word stands on, opaque: the shape's colour in the current state, the middle of
     * a bitmap; white without either.
     */
    public final int shapeColor() {
        Drawable drawable = getDrawable() == null ? null : getDrawable().getCurrent();
        int color = Color.WHITE;
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            color = ((GradientDrawable) drawable).getColor().getColorForState(getDrawableState(), Color.WHITE);
        } else if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        return ColorUtils.setAlphaComponent(color, 255);
    }
}
