package com.GarlaZo.identist.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the PDF documents: an HTML template from the assets (getTemplate, e.g.
 * html/invoice.html) whose #TOKEN# placeholders are replaced by texts, PNG images (base64) and
 * lists of rendered rows.
 */
public abstract class HtmlDocument {
    public final Context documentContext;
    public final Map<String, String> values = new LinkedHashMap<>();

    public HtmlDocument(Context context) {
        this.documentContext = context;
    }

    public abstract String getTemplate();

    public final String getString(int resId) {
        return documentContext.getString(resId);
    }

    public final void setText(String token, String text) {
        values.put(token, text == null ? "" : text);
    }

    public final void setImage(String token, byte[] png) {
        values.put(token, png == null ? "" : Base64.encodeToString(png, Base64.NO_WRAP));
    }

    public final void setItems(String token, List items) {
        StringBuilder rows = new StringBuilder();
        for (Object item : items) rows.append(item);
        values.put(token, rows.toString());
    }

    /** The drawable as PNG bytes, at its own size (64 px when it has none); null when it cannot be drawn. */
    public final byte[] readDrawable(int resId) {
        Drawable drawable = AppCompatResources.getDrawable(documentContext, resId);
        if (drawable == null) return null;
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 64;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 64;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The template with every token set so far replaced; tokens never set stay as they are. */
    public String render() {
        String html;
        try (InputStream in = documentContext.getAssets().open(getTemplate())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            html = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
        for (Map.Entry<String, String> value : values.entrySet()) {
            html = html.replace(value.getKey(), value.getValue());
        }
        return html;
    }
}
