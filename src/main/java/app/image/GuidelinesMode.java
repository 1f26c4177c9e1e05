package app.image;

/**
 * The possible guidelines showing types during crop.
 */
public enum GuidelinesMode {

    //Never show.
    OFF,

     // Show when crop window is touched.
    ON_TOUCH,

    // Show always.
    ON
}
