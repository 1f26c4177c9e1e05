// The support-library name that android-week-view 1.2.6 (built before androidx) links against:
// the same curve as androidx.interpolator's FastOutLinearInInterpolator.
package android.support.v4.view.animation;

import android.view.animation.Interpolator;

public final class FastOutLinearInInterpolator implements Interpolator {
    private final Interpolator interpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();

    @Override
    public float getInterpolation(float input) {
        return interpolator.getInterpolation(input);
    }
}
