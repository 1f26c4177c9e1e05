/*
 * Gathers the context and activity manager, builds the bitmapPool field from the display metrics,
 * and sets a multiplier that depends on the API level and on low-RAM status.
 */
package app.image.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemorySizeCalculator {

	public final Context context;
	public final ActivityManager activityManager;

	public final com.bumptech.glide.c_2 bitmapPool;

	public float multiplier;

	/**
	 * Example: this is 4 on API 25 and 1 on API 26 and later.
	 */
	public static final int LOW_MEMORY_MULTIPLIER = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 4 : 1;

	public MemorySizeCalculator(Context context) {

		multiplier = LOW_MEMORY_MULTIPLIER;
		this.context = context;
		activityManager = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		bitmapPool =  new com.bumptech.glide.c_2(context.getResources().getDisplayMetrics(), 3);
		// On API 26 and later, a low-RAM device drops the multiplier from 1 to 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activityManager.isLowRamDevice()) {
			multiplier = 0;
		}



	}
}
