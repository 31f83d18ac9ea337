// Stand-in for ML Kit's InputImage: its size.
package vision;

public class VisionImage {
    public int width;
    public int height;

    public VisionImage(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
