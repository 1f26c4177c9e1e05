/*
 * Holds the precomputed viewing-condition factors of a CAM16-style colour appearance model, and
 * builds one STANDARD instance when the class loads. The static block takes the white point
 * through ColorMath's matrix, then works out the degree of adaptation, the luminance adaptation,
 * the background ratio and the induction factor. From these it gets the achromatic response of
 * white and hands everything to the constructor, which only stores the values.
 */
package color;

import image2.ColorMath;

public final class ViewingConditions {
    public static final ViewingConditions STANDARD;
    public final float adaptingLuminance;
    public final float achromaticResponse;
    public final float backgroundInduction;
    public final float chromaticInduction;
    public final float surroundFactor;
    public final float lightnessFactor;
    public final float[] rgbFactors;
    public final float fLuminance;
    public final float fLuminanceRoot;
    public final float backgroundRatio;

    static {
        float[] whitePoint = ColorMath.WHITE_POINT;
        // Example: if backgroundLuminance returned 18.4, adaptingLuminance would be about 18.4 ×
        // 0.6366 ≈ 11.7.
        float adaptingLuminance = (float) (ColorMath.backgroundLuminance() * 63.66197723675813 / 100.0);

        float[][] matrix = ColorMath.RGB_TO_XYZ_MATRIX;
        // Each line multiplies one row of the matrix by the white point, which gives the white's
        // response in that channel.
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];

        // Both conditions compare the constant 1.0 with 0.9, so the first branch is always taken:
        // Nc is 0.59 and the surround factor is about 0.69.
        float surroundNc = 1.0f >= 0.9 ? 0.59f : 0.525f;
        float surroundFactor = (1.0f >= 0.9 ? 0.100000046f : 0.12999998f) + surroundNc;

        // Example: with adaptingLuminance 11.7, exp(-53.7/92) ≈ 0.558, so the degree is 1 − 0.155
        // ≈ 0.845; the clamp keeps it between 0 and 1.
        float degreeOfAdaptation = (1.0f - (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        if (degreeOfAdaptation > 1.0) degreeOfAdaptation = 1.0f;
        else if (degreeOfAdaptation < 0.0) degreeOfAdaptation = 0.0f;

        // Each factor is a blend set by the degree: at degree 1 it is 100 divided by the white's
        // channel, and at degree 0 it is 1.
        float[] rgbFactors = new float[]{
                degreeOfAdaptation * (100.0f / rW) + 1.0f - degreeOfAdaptation,
                degreeOfAdaptation * (100.0f / gW) + 1.0f - degreeOfAdaptation,
                degreeOfAdaptation * (100.0f / bW) + 1.0f - degreeOfAdaptation,
        };

        // k4 falls toward 0 as the luminance grows, so lF moves from the linear term toward the
        // cube-root term.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float lF = k4 * adaptingLuminance + 0.1f * (1.0f - k4) * (1.0f - k4) * (float) Math.cbrt(5.0 * adaptingLuminance);
        // n is the ratio of background luminance to white luminance. It feeds the exponent base
        // sqrt(n) + 1.48 and the induction factor 0.725 / n^0.2.
        float n = ColorMath.backgroundLuminance() / whitePoint[1];
        float znRoot = (float) Math.sqrt(n) + 1.48f;
        float draInductionFactor = 0.725f / (float) Math.pow(n, 0.2);

        float[] rgbCFactor = new float[]{
            (float) Math.pow(rgbFactors[0] * lF * rW / 100.0, 0.42),
            (float) Math.pow(rgbFactors[1] * lF * gW / 100.0, 0.42),
            (float) Math.pow(rgbFactors[2] * lF * bW / 100.0, 0.42)
        };
        // Each channel is compressed by 400·c / (c + 27.13), so the responses stay below 400.
        float rAFactor = 400.0f * rgbCFactor[0] / (rgbCFactor[0] + 27.13f);
        float gAFactor = 400.0f * rgbCFactor[1] / (rgbCFactor[1] + 27.13f);
        float bAFactor = 400.0f * rgbCFactor[2] / (rgbCFactor[2] + 27.13f);

        // aW weights the three adapted responses 2 : 1 : 0.05 and scales the sum by the induction
        // factor.
        float aW = (2.0f * rAFactor + gAFactor + 0.05f * bAFactor) * draInductionFactor;

        // The constructor receives, in order: n, aW, the induction factor twice, the surround
        // factor, 1, the rgb factors, lF, lF to the power 0.25, and sqrt(n) + 1.48.
        STANDARD = new ViewingConditions(
                n,
                aW,
                draInductionFactor,
                draInductionFactor,
                surroundFactor,
                1.0f,
                rgbFactors,
                lF,
                (float) Math.pow(lF, 0.25),
                znRoot
        );
    }

    /**
     * Stores the rgbFactors array reference as given, so later changes to that array show up in
     * this instance.
     */
    public ViewingConditions(float adaptingLuminance, float achromaticResponse, float backgroundInduction, float chromaticInduction, float surroundFactor, float lightnessFactor, float[] rgbFactors, float fLuminance, float fLuminanceRoot, float backgroundRatio) {
        this.adaptingLuminance = adaptingLuminance;
        this.achromaticResponse = achromaticResponse;
        this.backgroundInduction = backgroundInduction;
        this.chromaticInduction = chromaticInduction;
        this.surroundFactor = surroundFactor;
        this.lightnessFactor = lightnessFactor;
        this.rgbFactors = rgbFactors;
        this.fLuminance = fLuminance;
        this.fLuminanceRoot = fLuminanceRoot;
        this.backgroundRatio = backgroundRatio;
    }
}
