// Stand-in for the pigeon-generated error helpers of the webview library: hand an error to a reply callback.
package camera.core

import webview.pigeon.ChannelError

object ReplyErrors {
    @JvmStatic
    fun deliverError(error: ChannelError, typeName: String, callback: (Result<Unit>) -> Unit) {
        callback(Result.failure(error))
    }

    @JvmStatic
    fun deliverChannelError(code: String, message: String, details: String, typeName: String, callback: (Result<Unit>) -> Unit) {
        deliverError(ChannelError(code, message, details), typeName, callback)
    }
}
