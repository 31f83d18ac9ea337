/*
 * Aliases CallbackToFutureAdapter.Completer of Any? under a shorter name.
 */
package futures.adapter

typealias CompleterHandle = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
