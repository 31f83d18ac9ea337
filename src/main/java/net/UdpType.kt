/*
 * Classifies a destination host string as unicast, multicast or broadcast.
 */
package net

enum class UdpType {
    UNICAST, MULTICAST, BROADCAST;

    companion object {
        /** 224-239.x.x.x is multicast, x.x.x.255 broadcast, anything else unicast. */
        @JvmStatic
        fun parse(host: String): UdpType = when {
            host.substringBefore('.').toIntOrNull() in 224..239 -> MULTICAST
            host.endsWith(".255") -> BROADCAST
            else -> UNICAST
        }
    }
}
