package app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.callbacks2.DateUtils;
import app.model.Profile;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * View, image and value helpers shared by the screens, and the conversions of the old Realm
 * values (Date) into the database's text forms.
 */
public final class ViewUtils2 {
    /** The e-mail of the last sign-in attempt. */
    public static String currentLogin;

    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static String currentUserEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && user.getEmail() != null ? user.getEmail() : currentLogin;
    }

    public static boolean isVpnActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    // ---- Realm values -> database text ----

    private static LocalDateTime toLocal(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    public static String formatDateTime(Date date) {
        return date == null ? null : DateUtils.formatDateTime(toLocal(date));
    }

    public static String formatDate(Date date) {
        return date == null ? null : DateUtils.formatDate(toLocal(date).toLocalDate());
    }

    public static String formatTime(String pattern, Date date) {
        return date == null ? null : toLocal(date).toLocalTime().format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    /** The linked profile's uuid, else the uuid stored beside the link. */
    public static String resolveUuid(Profile profile, String uuid) {
        return profile != null && profile.getUuid() != null ? profile.getUuid() : uuid;
    }

    /** One updateChildren map: key of each item to its value. */
    public static Map<String, Object> toUpdateMap(List items, Function key, Function value) {
        Map<String, Object> map = new HashMap<>();
        for (Object item : items) {
            map.put((String) key.apply(item), value.apply(item));
        }
        return map;
    }

    // ---- images ----

    public static void loadImage(Context context, ImageView view, byte[] bytes) {
        applyLoadedStyle(view);
        Glide.with(context).load(bytes).into(view);
    }

    /** Colours a placeholder or icon with the theme's icon colour (a colour state list). */
    public static void tintPlaceholder(ImageView view) {
        TypedArray theme = view.getContext().obtainStyledAttributes(new int[] {com.google.android.material.R.attr.colorControlNormal});
        ImageViewCompat.setImageTintList(view, theme.getColorStateList(0));
        theme.recycle();
    }

    /** A real picture is shown with its own colours. */
    public static void applyLoadedStyle(ImageView view) {
        ImageViewCompat.setImageTintList(view, null);
    }

    public static void setImageColor(ImageView view, int colorRes) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(view.getContext().getColor(colorRes)));
    }

    /** Turns the progress image until it is hidden. */
    public static void animateProgress(Fragment fragment, ImageView view) {
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000L);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotation);
    }
}
