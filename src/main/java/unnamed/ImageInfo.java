package unnamed;

/** Image sizes: the decoded size in, the displayed size and rotation (degrees) out. */
public class ImageInfo {
    public int decodedWidth;
    public int decodedHeight;
    public int width;
    public int height;
    public int rotation;
}
