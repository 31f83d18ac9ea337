// Stand-in for CameraX's CameraPresenceProvider: the state a camera-presence update changes.
package cameraimpl

import camera.CameraIdentifier
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps only the state a presence update touches: addCamera and removeCamera just edit
 * presentCameraIds, and notifyChanges stores the two sets in lastChanges without calling any
 * listener.
 */
open class CameraPresenceProvider {
    @JvmField val monitoring = AtomicBoolean(false)
    @JvmField var cameraFactory: CameraFactory? = null
    @JvmField var refresher: Refresher? = null
    @JvmField var knownCameras: List<CameraIdentifier> = emptyList()
    @JvmField var cameraRepository: CameraListListener? = null
    @JvmField val dependentListeners: MutableList<CameraListListener> = ArrayList()
    @JvmField val presentCameraIds = LinkedHashSet<String>()
    @JvmField var lastChanges: Pair<Set<CameraIdentifier>, Set<CameraIdentifier>>? = null

    open fun addCamera(id: String) {
        presentCameraIds.add(id)
    }

    open fun removeCamera(id: String) {
        presentCameraIds.remove(id)
    }

    open fun notifyChanges(added: Set<CameraIdentifier>, removed: Set<CameraIdentifier>) {
        lastChanges = added to removed
    }

    interface CameraFactory {
        fun updateCameras(ids: List<String>)

        fun availableCameraIds(): Set<String>
    }

    fun interface Refresher {
        fun refresh()
    }
}
