// Stand-in for CameraX's ImageProxy: its size and rotation; records being closed.
package capture;

public class ImageFrame implements AutoCloseable {
    public int width;
    public int height;
    public ImageInfo info;
    public boolean closed;

    public ImageFrame(int width, int height, ImageInfo info) {
        this.width = width;
        this.height = height;
        this.info = info;
    }

    @Override
    public void close() {
        closed = true;
    }
}
