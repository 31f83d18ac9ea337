// Stand-in for CameraX's CameraInfoInternal (the device's answer on feature groups).
package cameraimpl;

import camera.CameraRequest;
import groups.FeatureGroup;
import usecases.UseCaseConfigException;

public interface CameraDetails {
    boolean isFeatureGroupSupported(CameraRequest request, FeatureGroup group) throws UseCaseConfigException;
}
