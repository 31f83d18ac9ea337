// Stand-in for CameraX's DeviceQuirks: this device has no quirks.
package quirks

object DeviceQuirkRegistry {
    @JvmField
    val quirks = Quirks(emptyList())

    class Quirks(private val list: List<Any>) {
        fun <T> get(cls: Class<T>): T? = list.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }
    }
}
