// Stand-in for CameraX's UseCase, its ImageCapture and Preview kinds, and a session request.
package camera

import features.CameraFeature
import groups.UseCaseKind

open class CameraUseCase(@JvmField val captureType: UseCaseKind)

class ImageCaptureUseCase : CameraUseCase(UseCaseKind.IMAGE_CAPTURE)

class PreviewUseCase : CameraUseCase(UseCaseKind.PREVIEW)

class CameraRequest(val features: Set<CameraFeature>, val useCases: List<CameraUseCase>)
