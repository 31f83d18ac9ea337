/*
 * Holds the state of one UDP client: its dispatcher, the media sender built from its checker and
 * options, and two IO coroutine scopes. The companion's disconnect stops the sender only while
 * connected, then closes any open socket. It then replaces the cancelled scopes with new ones so
 * the client can connect again.
 */
package app.media

import app.dispatch.TaggedDispatcher

import helpers.ConnectionHelpers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin

import net.SocketType
import net.StreamSocket

import tasks.MultiWrapper

class UdpClient(
    @JvmField val connectChecker: MultiWrapper,
) {
    var job: Job? = null
    var connection: TaggedDispatcher? = null
    /**
     * Marked volatile because connect and disconnect coroutines on IO threads both write this
     * flag.
     */
    @Volatile var connected = false
    val protocols = arrayOf("udp")
    val clientOptions = ClientOptions(0)
    val sender = MediaProcessor(connectChecker, clientOptions)
    var scope = CoroutineScope(Dispatchers.IO)
    var reconnectScope = CoroutineScope(Dispatchers.IO)
    val engine = SocketType.KTOR
    val timeoutMillis = 5000L

    companion object {
        /** Stops sending, closes the socket and replaces the coroutine scopes with fresh ones. */
        @JvmStatic
        suspend fun disconnect(client: UdpClient, resetState: Boolean) {
            if (client.connected) {
                client.sender.stop(resetState)
            }
            val current = client.connection
            if (current != null) {
                (current.target as StreamSocket).close()
            }
            // Only a full reset clears connected, posts code 0 and renews reconnectScope, while a
            // partial disconnect keeps all three.
            if (resetState) {
                client.connected = false
                ConnectionHelpers.runOnMain(EndpointErrorAction(client, 0))
                client.reconnectScope.cancel()
                client.reconnectScope = CoroutineScope(Dispatchers.IO)
            }
            // The job is joined before scope is cancelled, so it has finished cancelling before
            // the scope is replaced.
            client.job?.cancelAndJoin()
            client.job = null
            client.scope.cancel()
            client.scope = CoroutineScope(Dispatchers.IO)
        }
    }
}
