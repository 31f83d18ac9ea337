// Stand-in for CameraX's feature-group support check against the camera's info.
package common

import camera.CameraRequest
import cameraimpl.CameraDetails
import groups.FeatureGroup

object FeatureGroupChecker {
    @JvmStatic
    fun checkSupported(details: CameraDetails, request: CameraRequest, group: FeatureGroup) {
        require(details.isFeatureGroupSupported(request, group)) { "Feature group not supported: $group" }
    }
}
