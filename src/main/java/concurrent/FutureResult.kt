/*
 * Aliases ListenableFuture with any result type under a shorter name.
 */
package concurrent

typealias FutureResult = com.google.common.util.concurrent.ListenableFuture<*>
