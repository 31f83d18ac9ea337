// Stand-in for CameraX's GroupableFeature.
package features

import featuretype.FeatureKind

open class CameraFeature(private val kind: FeatureKind) {
    fun featureKind(): FeatureKind = kind
}
