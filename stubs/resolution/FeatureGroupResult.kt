// Stand-in for CameraX's feature-group resolution results.
package resolution

import features.CameraFeature
import groups.FeatureGroup

sealed interface FeatureGroupResult

data class SupportedFeatureGroup(val group: FeatureGroup) : FeatureGroupResult

object UnsupportedFeatureGroup : FeatureGroupResult

data class FeatureConflict(val requiredUseCases: String, val feature: CameraFeature)
