/*
 * Runs the connect sequence for a UdpClient as a suspend function: it checks and parses the
 * endpoint, builds a TaggedDispatcher, opens its socket and starts the client's sender. Each
 * outcome is posted to the main thread through ConnectionHelpers.runOnMain, either as an
 * EndpointErrorAction with a numeric code or as a DeferredAction.
 */
package app.media

import android.util.Log

import app.dispatch.TaggedDispatcher

import helpers.ConnectionHelpers

import java.net.URISyntaxException

import kotlinx.coroutines.CoroutineScope

import net.StreamSocket
import net.UdpType

class ConnectContinuation(
    private val endpoint: String?,
    private val owner: UdpClient,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (endpoint == null) {
            owner.connected = false
            ConnectionHelpers.runOnMain(EndpointErrorAction(owner, 1))
            return
        }
        // This is posted before parsing, so the main thread is notified even if the endpoint is
        // rejected later.
        ConnectionHelpers.runOnMain(DeferredAction(0, owner, endpoint))
        val parsed = try {
            ConnectionHelpers.parseUri(endpoint, owner.protocols)
        } catch (e: URISyntaxException) {
            owner.connected = false
            ConnectionHelpers.runOnMain(EndpointErrorAction(owner, 2))
            return
        }
        val host = parsed.first as String
        val port = parsed.second as Int?
        if (port == null) {
            // Unlike the two failures above, a missing port leaves owner.connected unchanged.
            ConnectionHelpers.runOnMain(EndpointErrorAction(owner, 3))
            return
        }
        // Any failure while opening the socket or starting the sender is reported below.
        val result = runCatching {
            val address = UdpType.parse(host)
            val connection = TaggedDispatcher(
                owner.engine,
                host,
                address,
                port,
                owner.timeoutMillis,
            )
            // The dispatcher is stored on the owner before connect(), so disconnect can still
            // close this socket if connecting throws.
            owner.connection = connection
            (connection.target as StreamSocket).connect()
            val sender = owner.sender
            sender.connection = owner.connection
            sender.start()
            ConnectionHelpers.runOnMain(EndpointErrorAction(owner, 4))
        }
        // A successful block has already posted code 4, so only a thrown error is logged and
        // reported as DeferredAction kind 1.
        val error = result.exceptionOrNull() ?: return
        Log.e("UdpClient", "connection error", error)
        ConnectionHelpers.runOnMain(DeferredAction(1, owner, error))
    }
}
