package app.image;

/**
 * The possible crop shapes.
 */
public enum CropShape {

    //A rectangular cropShape.
    RECTANGLE,

    //An oval cropShape.
    OVAL,


    //rectangle crop vertical only
    RECTANGLE_VERTICAL_ONLY,

    ///rectangle crop horizontal only
    RECTANGLE_HORIZONTAL_ONLY
}
