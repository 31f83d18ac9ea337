// Stand-in for CameraX's GroupableFeature feature types.
package featuretype

enum class FeatureKind { IMAGE_FORMAT, DYNAMIC_RANGE, FPS_RANGE, VIDEO_STABILIZATION }
