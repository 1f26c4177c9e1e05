package app.image2;

public final class ImageStorage {
}
