/*
 * Checks the camera listener classes through their observable effects: ConsumerAction and
 * ConvertingCallback, which pick their behaviour from an integer role, DisplayChangeListener, and
 * the FrameFilter path that PigeonHandler feeds with detected barcodes. Every delivery to the
 * session's BarcodeListener is appended to calls as (barcodes, image, width, height), so the tests
 * assert on what actually reached the callback. Work that the listeners post to the main looper
 * only runs when idle() is called. Assertions made before and after idle() therefore separate
 * inline work from posted work.
 */
package camera.listener

import android.graphics.*
import android.os.Looper
import android.view.Surface
import app.media.ClientOptions
import barcode.ScannedBarcode
import base.ResultBox
import camerainfo.CameraDetailsImpl
import capture.*
import embedding.EngineView
import events.ResultMessage
import functions.Callback
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import options.DetectionSpeed
import orientation.DeviceOrientation
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import plugin.ShareHelper
import rotation.OrientationKey
import runtime.ValueHolder
import targets.RotationTarget
import vision.VisionImage
import webview.channel.PigeonHandler
import window.LayoutInfo
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class CameraListenersTest {
    // Runs every task queued on the shadowed main looper, which is how posted listener work gets
    // delivered.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val calls = mutableListOf<List<Any?>>()
    private val bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)
    private val session = ScannerSession().apply { callback = BarcodeListener { b, i, w, h -> calls += listOf(b, i, w, h) } }

    // Corner coordinates are read in pairs, so code("x", 1, 2, 3, 4) has corners (1,2) and (3,4).
    // With no numbers, the corners are null.
    private fun code(v: String?, vararg p: Int) = ScannedBarcode({ v }, if (p.isEmpty()) null else Array(p.size / 2) { Point(p[2 * it], p[2 * it + 1]) })

    // The filter gets a 640x480 VisionImage and a holder carrying the optional bitmap. The frame
    // is returned so that callers can check whether it was closed.
    private fun scan(codes: List<ScannedBarcode>, rotation: Int = 0, bitmap: Bitmap? = null, frame: ImageFrame = ImageFrame(640, 480) { rotation }): ImageFrame {
        PigeonHandler(7, FrameFilter(session, frame, VisionImage(640, 480), ValueHolder().apply { value = bitmap })).onSuccess(codes)
        return frame
    }

    @Test
    fun consumerAction() {
        // Role 1 accepts null on the main thread but throws IllegalStateException when called from
        // another thread.
        ConsumerAction(1, ClientOptions(0)).accept(null)
        var error: Throwable? = null
        Thread { error = runCatching { ConsumerAction(1, ClientOptions(0)).accept(null) }.exceptionOrNull() }.apply { start(); join() }
        assertTrue(error is IllegalStateException)
        val view = EngineView(); val info = LayoutInfo()
        ConsumerAction(2, view).accept(info)
        assertSame(info, view.displayFeatures)
        val got = mutableMapOf<String, Int>()
        // An update to 90 reaches each RotationTarget only after idle(). The key (0, true) then
        // receives 270 and the key (90, false) receives 0.
        ConsumerAction(3, mapOf(OrientationKey(0, true) to RotationTarget { got["A"] = it }, OrientationKey(90, false) to RotationTarget { got["B"] = it }))
            .accept(RotationUpdate(90))
        assertTrue(got.isEmpty())
        idle()
        assertEquals(mapOf("A" to 270, "B" to 0), got)
        // Role 4 sends the value into the callbackFlow's channel, so first() returns that same
        // object.
        assertSame(info, runBlocking { callbackFlow<Any?> { ConsumerAction(4, this).accept(info); awaitClose() }.first() })
    }

    @Test
    fun convertingCallback() {
        val got = mutableListOf<Any?>()
        val next = Callback { got.add(it); "dropped" }
        // Role 0 forwards the value and returns Unit, ignoring whatever the next callback returns.
        assertSame(Unit, ConvertingCallback(next, 0).apply(3))
        // The float zoom is forwarded as a Double; a Float 2.5 would not equal the literal 2.5 in
        // the expected list.
        ConvertingCallback(next, 1).apply(ZoomInfo { 2.5f })
        // Each barcode becomes a map with rawValue and corners, and a barcode without corners
        // keeps corners null.
        ConvertingCallback(next, 2).apply(listOf(code("q")))
        ConvertingCallback(next, 3).apply(ResultBox("v"))
        assertEquals(listOf(3, 2.5, listOf(mapOf("rawValue" to "q", "corners" to null))), got.take(3))
        assertEquals("v", (got[3] as ResultMessage).value)
    }

    @Test
    fun displayChange() {
        val delivered = mutableListOf<Any?>(); val rotations = mutableListOf<Int>()
        val helper = ShareHelper(RuntimeEnvironment.getApplication()) { delivered.add(it) }
        shadowOf(helper.display).setRotation(Surface.ROTATION_90)
        helper.orientationListener = OrientationListener { rotations.add(it) }
        // The first display change is posted, so nothing is delivered until the looper idles.
        DisplayChangeListener(helper).onDisplayChanged(0)
        assertTrue(delivered.isEmpty())
        idle()
        DisplayChangeListener(helper).onDisplayChanged(0)
        idle()
        // Both changes report rotation 1 (ROTATION_90) to the orientation listener, but
        // LANDSCAPE_LEFT is delivered only once because the second change leaves the orientation
        // unchanged.
        assertEquals(listOf(listOf(1, 1), listOf(DeviceOrientation.LANDSCAPE_LEFT)), listOf(rotations, delivered))
    }

    @Test
    fun noDuplicates() {
        session.detectionSpeed = DetectionSpeed.NO_DUPLICATES
        scan(listOf(code("a"), code("b")))
        // None of these is delivered: the same set in another order plus a null-valued code, an
        // empty list, and the same set again. Every frame is still closed.
        assertTrue(listOf(listOf(code("b"), code(null), code("a")), listOf(), listOf(code("b"), code("a"))).all { scan(it).closed })
        assertEquals(1, calls.size)
    }

    @Test
    fun scanWindow() {
        // Over 640x480 at rotation 0 the window spans x 160–480 and y 120–360. So "in" is kept,
        // "out" fails at x 150, "turned" fails at x 130, and "none" has no corners.
        session.scanWindow = listOf(.25, .25, .75, .75)
        val turned = code("turned", 130, 170, 350, 470)
        scan(listOf(code("in", 170, 130, 470, 350), turned, code("out", 150, 130, 470, 350), code("none")))
        // At rotation 90 the bounds swap to x 120–360 and y 160–480, and "turned" fits.
        scan(listOf(turned), rotation = 90)
        assertEquals(listOf(listOf("in"), listOf("turned")), calls.map { c -> (c[0] as List<*>).map { (it as Map<*, *>)["rawValue"] } })
    }

    @Test
    fun withoutImage() {
        session.camera = cameras.CameraHandle { CameraDetailsImpl(90) }
        val frame = scan(listOf(code("a")), bitmap = bitmap)
        // With a camera rotated 90 the size is reported swapped as 480x640, and no image is sent
        // because returnImage is off.
        assertEquals(listOf(null, 480, 640), calls[0].drop(1))
        assertTrue(bitmap.isRecycled && frame.closed)
    }

    @Test
    fun withJpegImage() {
        session.returnImage = true
        val closed = CountDownLatch(1)
        // The frame is closed from another thread, so the test waits on a latch for up to five
        // seconds instead of checking at once.
        scan(listOf(code("a")), bitmap = bitmap, frame = object : ImageFrame(640, 480, { 0 }) { override fun close() = closed.countDown() })
        assertTrue(closed.await(5, TimeUnit.SECONDS))
        assertTrue((calls[0][1] as ByteArray).isNotEmpty() && bitmap.isRecycled)
        // When an image is returned, the width and height reported are those of the 4x2 bitmap,
        // not those of the frame.
        assertEquals(listOf(4, 2), calls[0].drop(2))
    }
}
