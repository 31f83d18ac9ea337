/*
 * Helpers for connection code: one posts work to the main thread, and one splits an endpoint URI
 * into host and optional port after checking its scheme.
 */
package helpers

import android.os.Handler
import android.os.Looper

import java.net.URI
import java.net.URISyntaxException

object ConnectionHelpers {
    @JvmStatic
    fun runOnMain(action: () -> Any?) {
        // Makes a new main-looper Handler on each call; the action runs later on the main thread,
        // and its result is discarded.
        Handler(Looper.getMainLooper()).post { action() }
    }

    /** Host and port (null when absent) of an endpoint whose scheme is one of `protocols`. */
    @JvmStatic
    fun parseUri(endpoint: String, protocols: Array<String>): Pair<String, Int?> {
        val uri = URI(endpoint)
        // The scheme must match an entry exactly, including case; a URI without a scheme fails
        // here too.
        if (uri.scheme !in protocols) throw URISyntaxException(endpoint, "Invalid protocol")
        val host = uri.host ?: throw URISyntaxException(endpoint, "Invalid host")
        return Pair(host, uri.port.takeIf { it >= 0 })
    }
}
