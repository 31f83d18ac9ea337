/*
 * Runs after a scan to deliver the barcodes. It compresses any pending bitmap to JPEG, calls the
 * session's listener, and then frees the bitmap and closes the frame, in that order.
 */
package camera.listener

import android.graphics.Bitmap
import capture.ImageFrame
import kotlinx.coroutines.CoroutineScope
import runtime.ValueHolder
import java.io.ByteArrayOutputStream
import kotlin.coroutines.Continuation

/** Delivers the kept barcodes with the pending bitmap as JPEG bytes, then frees the bitmap and the frame. */
class ImageResultTask(
    private val imageHolder: ValueHolder,
    private val frame: ImageFrame,
    private val session: ScannerSession,
    private val barcodes: List<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = imageHolder.value as Bitmap?
        val bytes = bitmap?.let {
            val out = ByteArrayOutputStream()
            // Quality 100 is the highest JPEG quality setting.
            it.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.toByteArray()
        }
        // Without a bitmap, the frame's dimensions are reported alongside null bytes.
        session.callback.onBarcodes(barcodes, bytes, bitmap?.width ?: frame.width, bitmap?.height ?: frame.height)
        // Recycled only after the listener returns; the listener gets the byte array, not the
        // bitmap.
        bitmap?.recycle()
        frame.close()
    }
}
