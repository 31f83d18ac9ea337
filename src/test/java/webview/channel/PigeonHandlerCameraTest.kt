/*
 * Drives PigeonHandler through the camera and channel callbacks it implements. It runs under
 * Robolectric so that Android types such as Surface and SurfaceTexture work on the JVM. The
 * integer passed first to each PigeonHandler decides what it does with its second argument, so the
 * same callback on a different integer acts on a different kind of owner. Each test builds a
 * handler around a small owner object and calls one callback. It then checks what the owner
 * recorded, what was logged or how the futures settle.
 */
package webview.channel

import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import androidx.concurrent.futures.*
import androidx.concurrent.futures.CallbackToFutureAdapter.getFuture
import callbacks.ProducerCallback
import camera.core.*
import camera.impl.*
import camera.listener.SurfaceHost
import capture.*
import io.flutter.view.TextureRegistry.SurfaceProducer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import surface.*
import webview.pigeon.*

@RunWith(RobolectricTestRunner::class)
class PigeonHandlerCameraTest {
    @Test
    fun keyEventReply() {
        val handled = mutableListOf<Boolean>()
        // The kind-0 handler only wraps the response listener. The kind-18 handlers below take it
        // as their owner and pass each reply's verdict on to it.
        val owner = PigeonHandler(0, KeyEventResponse { handled.add(it) })
        // Three replies go out in order: an object with handled set to true, no object at all, and
        // an object lacking the field.
        listOf(JSONObject("{\"handled\":true}"), null, JSONObject("{}")).forEach { PigeonHandler(18, owner).replyMessage(it) }
        // Only the explicit true counts as handled, so both the null reply and the missing field
        // come out false.
        assertEquals(listOf(true, false, false), handled)
    }

    @Test
    fun errorReplies() {
        // The same kind-24 handler, built on identifier 7, gets three replies: a list holding one
        // null, a three-element code, message and details list, and a null reply.
        listOf(listOf<Any?>(null), listOf("c", "m", null), null).forEach { PigeonHandler(24, IdentifierHolder(7)).replyMessage(it) }
        val logs = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar")
        // Two log lines mean the single-null list logs nothing, while the error list and the null
        // reply each log once and name the holder's identifier.
        assertTrue(logs.size == 2 && logs[0].msg.endsWith("identifier: 7"))

        val results = mutableListOf<Result<Unit>>()
        val holder = CallbackHolder { results.add(it) }
        // Kind 25 turns a three-element reply into an error and kind 29 turns a null reply into a
        // connection error. Kind 26 gets the single-null shape that kind 24 treated as a success.
        PigeonHandler(25, holder).replyMessage(listOf("c", "m", "d"))
        PigeonHandler(26, holder).replyMessage(listOf<Any?>(null))
        PigeonHandler(29, holder).replyMessage(null)
        // The map casts every recorded exception to ChannelError, so a success recorded by any of
        // these handlers would fail the test. The destructuring reads the first two failures.
        val (error, channel) = results.map { it.exceptionOrNull() as ChannelError }
        assertEquals(listOf("c", "m", "d"), listOf(error.code, error.message, error.details))
        // A null reply carries no code of its own, so the handler supplies the fixed channel-error
        // code.
        assertEquals("channel-error", channel.code)
        assertTrue(channel.message!!.endsWith("CookieManager.pigeon_newInstance'."))
    }

    @Test
    fun surfaceRequest() {
        val surface = Surface(SurfaceTexture(0))
        val got = mutableListOf<Any>()
        var callback: SurfaceProducer.Callback? = null
        // The fake producer records, in call order, the kind of the callback it is given and every
        // size set on it, and hands out one fixed surface.
        val producer = object : SurfaceProducer {
            override fun setCallback(c: SurfaceProducer.Callback) { callback = c; got += (c as ProducerCallback).kind }
            override fun setSize(w: Int, h: Int) { got += Size(w, h) }
            override fun getSurface() = surface
        }
        val request = SurfaceRequest(Size(640, 480))
        // The expected order is to register a ProducerCallback of kind 7 first, then size the
        // producer to the request's 640 by 480 resolution, then provide the producer's surface to
        // the request.
        PigeonHandler(object : SurfaceHost {}, producer).onSurfaceRequest(request)
        assertEquals(listOf(7, Size(640, 480)), got)
        assertSame(surface, request.surface)
        // Cleanup from the producer is expected to invalidate the pending request.
        callback!!.onSurfaceCleanup()
        assertTrue(request.invalid)
        // Once the camera reports its result for the surface, the handler releases that surface,
        // and Surface.isValid then shows it.
        request.resultListener.accept(SurfaceResult())
        assertFalse(surface.isValid)
    }

    @Test
    fun imageAvailable() {
        val seen = mutableListOf<ImageReader>()
        // The forwarder records each reader handed to onImage. Its imageCount is the counter that
        // the kind-3 handler is expected to raise.
        val forwarder = object : ImageForwarder() { override fun onImage(reader: ImageReader) { seen.add(reader) } }
        val frame = ImageFrame(1, 1, null)
        val reader = ImageReader { frame }
        // Kind 3 counts the image and forwards the reader itself rather than an acquired frame.
        PigeonHandler(3, forwarder).onImageAvailable(reader)
        assertEquals(listOf(1, reader), listOf(forwarder.imageCount, seen.single()))
        // Kind 6 with no owner acquires the latest frame and closes it at once, which drains the
        // reader.
        PigeonHandler(6, null).onImageAvailable(reader)
        assertTrue(frame.closed)
        // A reader that throws IllegalStateException on acquire must not make the call throw; the
        // test fails if it does.
        PigeonHandler(6, null).onImageAvailable { throw IllegalStateException() }
    }

    @Test
    fun completers() {
        val a = RequestCompletion(); val b = PendingResult(); val c = CameraRegistry(); val d = SurfaceOutputEntry()
        // Each handler serves as the resolver for getFuture, and each owner is expected to receive
        // the completer it is given.
        val futures = listOf(0 to a, 16 to b, 11 to c, 12 to d).map { getFuture(PigeonHandler(it.first, it.second)) }
        // CallbackToFutureAdapter puts the tag returned by the resolver into the future's
        // toString, so each label shows which kind attached the completer.
        listOf("RequestCompleteListener", "SettableFuture", "CameraRepository-deinit", "SurfaceOutputImpl")
            .forEachIndexed { i, label -> assertTrue(futures[i].toString().contains(label)) }
        // Setting completer i to i resolves future i. This shows each completer went to the owner
        // paired with its kind.
        listOf(a.completer, b.completer, c.deinitCompleter, d.closeCompleter).forEachIndexed { i, x -> x.set(i) }
        assertEquals(listOf(0, 1, 2, 3), futures.map { it.get() })
    }

    @Test
    fun shutdown() {
        // Each camera's release hands back an unresolved future, so the shutdown stays pending
        // until the test resolves them.
        val releases = List(2) { ResolvableFuture.create<Any?>() }
        val registry = CameraRegistry()
        releases.forEachIndexed { i, f -> registry.cameras["$i"] = CameraInternal { f } }
        // The executor runs tasks inline, so every step of the shutdown happens inside the
        // getFuture calls.
        val instance = CameraInstance(CameraLifecycle(), registry) { it.run() }
        val first = getFuture(PigeonHandler(1, instance))
        // A second shutdown starts while the first is still releasing cameras.
        val second = getFuture(PigeonHandler(1, instance))
        // Shutdown stops the lifecycle and moves both cameras out of cameras and into
        // releasingCameras.
        assertTrue(instance.lifecycle.stopped && registry.cameras.isEmpty())
        assertEquals(2, registry.releasingCameras.size)
        releases[0].set(null)
        // While one camera is still releasing, both shutdown futures stay pending.
        assertFalse(first.isDone || second.isDone)
        releases[1].set(null)
        // The last release completes both futures and clears deinitFuture.
        assertTrue(first.isDone && second.isDone && registry.deinitFuture == null)
        // With nothing left to release, a further shutdown completes at once.
        assertTrue(getFuture(PigeonHandler(1, instance)).isDone)
    }
}
