/*
 * Sends each write as one UDP datagram to a fixed address. connect must run before write, because
 * write dereferences the socket with !!.
 */
package net

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress

/** A UDP socket; each write is one datagram to host:port. */
class StreamSocket(
    private val host: String,
    private val port: Int,
    private val timeout: Long,
    private val udpType: UdpType,
) {
    private var socket: DatagramSocket? = null
    private var address: InetSocketAddress? = null

    fun connect() {
        // Not DatagramSocket.connect: an ICMP port-unreachable would make later sends throw.
        address = InetSocketAddress(host, port)
        socket = DatagramSocket().also {
            // timeout is given in milliseconds and narrowed to Int.
            it.soTimeout = timeout.toInt()
            // Broadcast is enabled only for BROADCAST destinations.
            it.broadcast = udpType == UdpType.BROADCAST
        }
    }

    @Suppress("RedundantSuspendModifier")
    suspend fun write(bytes: ByteArray) {
        // Throws NullPointerException if connect has not run.
        socket!!.send(DatagramPacket(bytes, bytes.size, address))
    }

    fun close() {
        // Does nothing if connect never ran.
        socket?.close()
    }
}
