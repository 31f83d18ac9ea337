// Stand-in for CameraX's resolved feature group and its use-case kinds.
package groups

import features.CameraFeature

data class FeatureGroup(val features: Set<CameraFeature>)

enum class UseCaseKind { IMAGE_CAPTURE, PREVIEW, VIDEO_CAPTURE }
