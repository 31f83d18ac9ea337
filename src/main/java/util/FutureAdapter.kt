/*
 * The typealias adds only a shorter name; the type remains CallbackToFutureAdapter.
 */
package util

typealias FutureAdapter = androidx.concurrent.futures.CallbackToFutureAdapter
