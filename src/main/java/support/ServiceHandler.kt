/*
 * Answers navigation channel calls and builds datagram sockets.
 */
package support

import channels.MethodCall
import channels.MethodChannel
import net.SocketType
import net.StreamSocket
import net.UdpType

class ServiceHandler : MethodChannel.MethodCallHandler {
    /** The navigation channel's platform side does nothing: every call is answered with null. */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.success(null)
    }

    companion object {
        /** A datagram socket to host:port; only the UDP kind exists. */
        @JvmStatic
        fun createSocket(
            type: SocketType,
            host: String,
            port: Int,
            timeout: Long,
            packetSize: Int,
            udpType: UdpType = UdpType.UNICAST,
        ): StreamSocket = StreamSocket(host, port, timeout, udpType)
    }
}
