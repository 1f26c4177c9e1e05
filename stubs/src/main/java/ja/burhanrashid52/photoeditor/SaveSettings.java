// Replaces PhotoEditor's SaveSettings (ja.burhanrashid52.photoeditor): how an edited photo is
// written.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

/**
 * Stores save options set through the nested Builder, which starts with transparency and view
 * clearing on, PNG format and quality 100; build copies them into final fields.
 */
public class SaveSettings {
    private final boolean transparencyEnabled;
    private final boolean clearViewsEnabled;
    private final Bitmap.CompressFormat compressFormat;
    private final int compressQuality;

    private SaveSettings(Builder builder) {
        transparencyEnabled = builder.transparencyEnabled;
        clearViewsEnabled = builder.clearViewsEnabled;
        compressFormat = builder.compressFormat;
        compressQuality = builder.compressQuality;
    }

    /** When set, the fully transparent border around the picture is cut off. */
    public boolean isTransparencyEnabled() { return transparencyEnabled; }

    /** When set, the drawn lines and texts are removed once the photo is saved. */
    public boolean isClearViewsEnabled() { return clearViewsEnabled; }

    public Bitmap.CompressFormat getCompressFormat() { return compressFormat; }

    public int getCompressQuality() { return compressQuality; }

    public static class Builder {
        private boolean transparencyEnabled = true;
        private boolean clearViewsEnabled = true;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        private int compressQuality = 100;

        public Builder setTransparencyEnabled(boolean enabled) {
            transparencyEnabled = enabled;
            return this;
        }

        public Builder setClearViewsEnabled(boolean enabled) {
            clearViewsEnabled = enabled;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            compressFormat = format;
            return this;
        }

        public Builder setCompressQuality(int quality) {
            compressQuality = quality;
            return this;
        }

        public SaveSettings build() { return new SaveSettings(this); }
    }
}
