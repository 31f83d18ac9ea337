/*
 * Provides one shared future that is already resolved with null.
 */
package futures

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture

object DoneFuture {
    /** A future already completed with null. */
    @JvmField
    val NULL_FUTURE: ListenableFuture<Any?> = ResolvableFuture.create<Any?>().also { it.set(null) }
}
