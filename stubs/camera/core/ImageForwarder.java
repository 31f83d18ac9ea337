// Stand-in for a CameraX image-reader forwarder that counts the images it is handed.
package camera.core;

import camera.impl.ImageReader;

public class ImageForwarder {
    public final Object lock = new Object();
    public int imageCount;

    public void onImage(ImageReader reader) {
    }
}
