// Stand-in for CameraX's CameraIdentifier (value equality over its ids).
package camera

data class CameraIdentifier(val cameraIds: List<String>, val compatId: Any?) {
    fun internalId(): String = cameraIds[0]
}
