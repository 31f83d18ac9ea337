// Stand-in for CameraX's UseCaseUtil and UseCaseConfigException.
package usecases

import camera.CameraUseCase
import groups.UseCaseKind

object UseCaseUtils {
    @JvmStatic
    fun isVideoCapture(useCase: CameraUseCase): Boolean = useCase.captureType == UseCaseKind.VIDEO_CAPTURE
}

class UseCaseConfigException(message: String) : Exception(message)
