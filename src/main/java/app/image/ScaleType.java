package app.image;

/**
 * The possible scale types.
 */
public enum ScaleType {

    /**
     * Compute a scale that will maintain the original src aspect ratio, but will also ensure that the src fits entirely inside the dst bounds.
     * In other words, both dimensions of the src must be <= the corresponding dimension in the dst.
     */
    FIT_CENTER,

    /**
     * Center the content in the view, but perform no scaling.
     */
    CENTER,

    // Scale the image uniformly (maintain the image's aspect ratio) so both dimensions (width and height) of the image will be equal to or larger than the corresponding dimension of the view (minus padding).
    CENTER_CROP,

    // Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height) of the image will be equal to or less than the corresponding dimension of the view (minus padding).
    // The image is then centered in the view.
    CENTER_INSIDE
}
