// Stand-in for CameraX's ImageReaderProxy.
package camera.impl;

import capture.ImageFrame;

public interface ImageReader {
    // The latest image, or null; throws IllegalStateException when no more can be acquired.
    ImageFrame acquireLatestImage();
}
