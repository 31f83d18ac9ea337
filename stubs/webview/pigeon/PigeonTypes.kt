// Stand-in for the webview library's pigeon-generated types: an instance identifier, a reply callback and the channel error.
package webview.pigeon

class IdentifierHolder(@JvmField val identifier: Long)

class CallbackHolder(@JvmField val callback: (Result<Unit>) -> Unit)

class ChannelError(val code: String, override val message: String?, val details: Any?) : Throwable()
