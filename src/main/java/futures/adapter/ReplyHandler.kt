/*
 * Aliases CallbackToFutureAdapter.Resolver of Any? under a shorter name.
 */
package futures.adapter

typealias ReplyHandler = androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>
