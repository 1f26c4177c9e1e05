/*
 * Thin static wrappers over Context and Icon calls, each forwarding its arguments to a single
 * platform method.
 */
package app.image;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.os.UserManager;

public abstract class CompatUtils {

    public static Object getUserManager(Context context) {
        return context.getSystemService(UserManager.class);
    }

    public static int checkCameraPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED for the
        // camera permission.
        return context.checkSelfPermission("android.permission.CAMERA");
    }

    /**
     * The arguments come in the reverse order of Icon.createWithResource.
     */
    public static Icon createIconFromResource(int resId, String packageName) {
        return Icon.createWithResource(packageName, resId);
    }

    /**
     * Changes the given Icon in place.
     */
    public static void setIconTint(Icon builder, ColorStateList tintList) {
        builder.setTintList(tintList);
    }

    public static void setIconTintMode(Icon builder, PorterDuff.Mode tintMode) {
        builder.setTintMode(tintMode);
    }
}
