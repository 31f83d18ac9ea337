/*
 * A suspend lambda that fully disconnects its UdpClient, which also resets its state and scopes.
 */
package app.media

import kotlinx.coroutines.CoroutineScope

class DisconnectContinuation(
    private val owner: UdpClient,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        UdpClient.disconnect(owner, true)
    }
}
