// Stand-in for CameraX's CameraInternal: a camera that can be released.
package camera.impl;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraInternal {
    ListenableFuture<?> release();
}
