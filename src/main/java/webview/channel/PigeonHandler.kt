/*
 * Adapts one object to many callback interfaces: the integer kind picks a branch, and each branch
 * casts target to the type that branch expects and forwards the call to it. Channel replies are
 * either unpacked as a key-event "handled" flag or checked for an error triple or a missing
 * connection. Task completions are relayed to reply objects with the result placed first.
 * Completer attachment stores the handle on the target and returns a label, and kind 1 also starts
 * a camera shutdown. Every cast is unchecked, so a kind paired with the wrong target type throws
 * ClassCastException when its branch runs.
 */
package webview.channel

import android.content.Intent
import android.util.Log
import android.view.Surface
import callbacks.ProducerCallback
import camera.core.CameraInstance
import camera.core.CameraTask
import camera.core.EventSink
import camera.core.FrameInfo
import camera.core.ImageForwarder
import camera.core.ReplyErrors
import camera.core.SurfaceListener
import camera.core.SurfaceRequest
import camera.impl.CameraRegistry
import camera.impl.ImageListener
import camera.impl.ImageReader
import camera.listener.ConsumerAction
import camera.listener.ConvertingCallback
import camera.listener.FrameFilter
import camera.listener.SurfaceHost
import concurrent.FutureResult
import functions.Callback
import futures.DoneFuture
import futures.ResultCallback
import futures.adapter.CompleterHandle
import futures.adapter.ReplyHandler
import io.flutter.view.TextureRegistry.SurfaceProducer
import logging.Logger
import messages.ValueListener
import messaging.IntentProcessor
import messaging.PendingDelivery
import org.json.JSONException
import org.json.JSONObject
import replies.ResultEntry
import replies.ResultRecord
import replies.TaskReply
import resources.CloseableResource
import results.ErrorSink
import surface.PendingResult
import surface.SurfaceOutputEntry
import tasks.ErrorCallback
import tasks.ErrorListener
import tasks.SuccessListener
import tasks.TaskHandle
import util.DefaultExecutor
import util.FutureAdapter
import util.LogSetup
import webview.pigeon.CallbackHolder
import webview.pigeon.ChannelError
import webview.pigeon.IdentifierHolder
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture

// `kind` selects which callback behaviour this instance performs on `target`.
class PigeonHandler(
    val kind: Int,
    val target: Any?,
) : ReplyHandler,
    EventSink,
    ImageListener,
    SurfaceListener,
    SuccessListener,
    ErrorListener,
    ErrorCallback,
    ValueListener,
    Callback {

    /**
     * Fixes kind 4 and uses the producer as target, discarding host; onSurfaceRequest casts target
     * to SurfaceProducer, which this constructor guarantees.
     */
    constructor(host: SurfaceHost, producer: SurfaceProducer) : this(4, producer)

    override fun replyMessage(received: Any?) {
        when (kind) {
            // Two-level target: this handler's target is another PigeonHandler whose own target is
            // the KeyEventResponse; a null reply or unreadable JSON still completes the response,
            // with false.
            18 -> {
                val handler = target as PigeonHandler
                var handled = false
                if (received != null) {
                    try {
                        // getBoolean throws JSONException when the key is missing or not boolean,
                        // and handled then stays false.
                        handled = (received as JSONObject).getBoolean("handled")
                    } catch (e: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                    }
                }
                (handler.target as KeyEventResponse).complete(handled)
            }
            // A reply to a strong-reference removal only produces a log entry carrying the
            // identifier; the built Result values are not passed anywhere.
            24 -> {
                val identifier = (target as IdentifierHolder).identifier
                if (received is List<*>) {
                    // A list longer than one element is read as code, message and optional details
                    // at indexes 0 to 2, e.g. ["E", "bad", null]; an empty or one-element list
                    // counts as success and nothing happens.
                    if (received.size > 1) {
                        val code = received[0] as String
                        val message = received[1] as String
                        val details = received[2] as String?
                        Result.failure<Unit>(ChannelError(code, message, details))
                        Log.e(
                            "PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: $identifier",
                        )
                    }
                } else {
                    // Any non-list reply, null included, is treated as failing to reach the
                    // channel.
                    Result.failure<Unit>(
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
                            "",
                        ),
                    )
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
                }
            }
            // Kinds 25 to 28 and the default branch share one shape and differ only in the class
            // name and channel text handed to ReplyErrors.
            25 -> {
                val callback = (target as CallbackHolder).callback
                if (received is List<*>) {
                    // A success reply of size zero or one leaves the callback untouched here.
                    if (received.size > 1) {
                        val code = received[0] as String
                        val message = received[1] as String
                        val details = received[2] as String?
                        ReplyErrors.deliverError(ChannelError(code, message, details), "AndroidMessage", callback)
                    }
                } else {
                    ReplyErrors.deliverChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.",
                        "",
                        "AndroidMessage",
                        callback,
                    )
                }
            }
            26 -> {
                val callback = (target as CallbackHolder).callback
                if (received is List<*>) {
                    if (received.size > 1) {
                        val code = received[0] as String
                        val message = received[1] as String
                        val details = received[2] as String?
                        ReplyErrors.deliverError(ChannelError(code, message, details), "Certificate", callback)
                    }
                } else {
                    ReplyErrors.deliverChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.",
                        "",
                        "Certificate",
                        callback,
                    )
                }
            }
            27 -> {
                val callback = (target as CallbackHolder).callback
                if (received is List<*>) {
                    if (received.size > 1) {
                        val code = received[0] as String
                        val message = received[1] as String
                        val details = received[2] as String?
                        ReplyErrors.deliverError(ChannelError(code, message, details), "ClientCertRequest", callback)
                    }
                } else {
                    ReplyErrors.deliverChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.",
                        "",
                        "ClientCertRequest",
                        callback,
                    )
                }
            }
            28 -> {
                val callback = (target as CallbackHolder).callback
                if (received is List<*>) {
                    if (received.size > 1) {
                        val code = received[0] as String
                        val message = received[1] as String
                        val details = received[2] as String?
                        ReplyErrors.deliverError(ChannelError(code, message, details), "ConsoleMessage", callback)
                    }
                } else {
                    ReplyErrors.deliverChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.",
                        "",
                        "ConsoleMessage",
                        callback,
                    )
                }
            }
            else -> {
                // The default covers every kind not listed above, so a handler built for another
                // interface lands here if replyMessage is called on it.
                val callback = (target as CallbackHolder).callback
                if (received is List<*>) {
                    if (received.size > 1) {
                        val code = received[0] as String
                        val message = received[1] as String
                        val details = received[2] as String?
                        ReplyErrors.deliverError(ChannelError(code, message, details), "CookieManager", callback)
                    }
                } else {
                    ReplyErrors.deliverChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance'.",
                        "",
                        "CookieManager",
                        callback,
                    )
                }
            }
        }
    }

    /**
     * Falls back to toString when there is no localized message, so the sink gets a non-null
     * string that names at least the exception class.
     */
    override fun onFailure(e: Exception) {
        val errorSink = target as ErrorSink
        val localizedMessage = e.localizedMessage
        errorSink.onError(localizedMessage ?: e.toString())
    }

    override fun onReply(result: TaskHandle) {
        when (kind) {
            // Kinds 8, 13, 14 and 15 act without checking whether the task succeeded.
            8 -> {
                val resource = target as CloseableResource
                resource.close()
            }
            // The intent may be null; the cast is nullable and the value is passed on as is.
            13 -> IntentProcessor.process(target as Intent?)
            14 -> (target as PendingDelivery).completion.setResult(null)
            // false lets a run already in progress finish instead of interrupting it.
            15 -> (target as ScheduledFuture<*>).cancel(false)
            // Kind 20 is for results without a value: each type branch puts null at index 0 as the
            // result slot, e.g. values [] becomes [null] before the reply is sent.
            20 -> {
                val reply = target as TaskReply
                if (result.isSuccessful()) {
                    when (reply.type) {
                        0 -> {
                            val values = reply.values
                            // values is modified in place, so replying twice with the same
                            // TaskReply would add a second leading element.
                            values.add(0, null)
                            reply.reply.replyMessage(values)
                        }
                        1 -> {
                            val values = reply.values
                            values.add(0, null)
                            reply.reply.replyMessage(values)
                        }
                        else -> {
                            val values = reply.values
                            values.add(0, null)
                            reply.reply.replyMessage(values)
                        }
                    }
                } else {
                    // Failures skip the values list and go through sendError with the task's
                    // exception.
                    reply.sendError(result.getException())
                }
            }
            else -> {
                // Typed results: type 3 is a ResultRecord, 4 a List, anything else a ResultEntry,
                // each placed at index 0; e.g. a list L with values [x] gives [L, x].
                val reply = target as TaskReply
                if (result.isSuccessful()) {
                    val value = result.getResult()
                    when (reply.type) {
                        3 -> {
                            // Nullable casts let a null task result go through as a null slot.
                            val record = value as ResultRecord?
                            val values = reply.values
                            values.add(0, record)
                            reply.reply.replyMessage(values)
                        }
                        4 -> {
                            val list = value as List<*>?
                            val values = reply.values
                            values.add(0, list)
                            reply.reply.replyMessage(values)
                        }
                        else -> {
                            val entry = value as ResultEntry?
                            val values = reply.values
                            values.add(0, entry)
                            reply.reply.replyMessage(values)
                        }
                    }
                } else {
                    reply.sendError(result.getException())
                }
            }
        }
    }

    /**
     * The target's result must be a FutureResult or the cast throws.
     */
    override fun apply(input: Any?): FutureResult = (target as Callback).apply(input) as FutureResult

    override fun onFrameInfo(frameInfo: FrameInfo) {
        (target as EventSink).onFrameInfo(frameInfo)
    }

    override fun onSurfaceRequest(request: SurfaceRequest) {
        val producer = target as SurfaceProducer
        // The producer callback is installed before resizing and before the surface is read.
        producer.setCallback(ProducerCallback(7, request))
        val resolution = request.resolution
        // The producer is sized to the requested resolution before its surface is fetched and
        // handed over.
        producer.setSize(resolution.width, resolution.height)
        val surface: Surface = producer.surface
        // Each request gets its own single-thread executor, and SurfaceReleaser receives the same
        // surface that was provided; the executor shuts down once the surface is released.
        val executor = Executors.newSingleThreadExecutor()
        request.provideSurface(surface, executor) { result ->
            ConsumerAction(0, surface).accept(result)
            // shutdown lets the running task finish and only stops the thread from taking new
            // work.
            executor.shutdown()
        }
    }

    override fun onImageAvailable(reader: ImageReader) {
        when (kind) {
            3 -> {
                val forwarder = target as ImageForwarder
                // The count is raised under the forwarder's lock so concurrent callbacks don't
                // lose increments; onImage runs outside the lock.
                synchronized(forwarder.lock) {
                    forwarder.imageCount++
                }
                forwarder.onImage(reader)
            }
            else -> {
                // For other kinds no image is expected, so any latest image is taken and closed
                // instead of being held; a null result means there was none.
                try {
                    val image: AutoCloseable? = reader.acquireLatestImage()
                    if (image != null) {
                        // Logging setup is ensured before the warning is written.
                        LogSetup.ensureInitialized()
                        Logger.warn(
                            "CaptureNode",
                            "Discarding ImageProxy which was inadvertently acquired: $image",
                        )
                        image.close()
                    }
                } catch (e: IllegalStateException) {
                    // Ignored; nothing to discard.
                }
            }
        }
    }

    override fun onSuccess(value: Any?) {
        when (kind) {
            // Kind 5 passes the value to a ConsumerAction; every other kind treats target as a
            // FrameFilter.
            5 -> (target as ConsumerAction).accept(value)
            else -> (target as FrameFilter).apply(value)
        }
    }

    /**
     * Each branch stores the handle on its target and returns a text label for it.
     */
    override fun attachCompleter(param: CompleterHandle): Any = when (kind) {
        0 -> {
            val completion = target as RequestCompletion
            completion.completer = param
            "RequestCompleteListener[$completion]"
        }
        // Shutdown order: stop the lifecycle, then under the registry lock obtain a deinit future
        // and start releasing cameras, then, outside the lock, chain CameraTask 1 with the handle
        // on the instance executor.
        1 -> {
            val instance = target as CameraInstance
            instance.lifecycle.stop()
            val repository = instance.repository
            val lock = repository.lock
            val deinitFuture: FutureResult = synchronized(lock) {
                // With no cameras left, an existing deinit future is reused so an earlier release
                // still in progress is awaited; otherwise a completed null future is used.
                if (repository.cameras.isEmpty()) {
                    repository.deinitFuture ?: DoneFuture.NULL_FUTURE
                } else {
                    // The deinit future is created once; later calls while cameras remain reuse
                    // it.
                    var future = repository.deinitFuture
                    if (future == null) {
                        // The kind-11 handler given here stores any completer it receives in
                        // repository.deinitCompleter under the same lock.
                        future = FutureAdapter.getFuture(PigeonHandler(11, repository))
                        repository.deinitFuture = future
                    }
                    // Cameras are copied to releasingCameras before release starts and before the
                    // map is cleared, so they stay tracked while closing.
                    repository.releasingCameras.addAll(repository.cameras.values)
                    for (camera in repository.cameras.values) {
                        // Each release gets a CameraTask 14 listener bound to the registry and
                        // that camera, run on the default executor.
                        camera.release().addListener(CameraTask(14, repository, camera), DefaultExecutor.get())
                    }
                    // Cleared after the loop; clearing first would leave no cameras to release.
                    repository.cameras.clear()
                    future
                }
            }
            // Added outside the lock so the listener never runs while the registry lock is held by
            // this call.
            deinitFuture.addListener(CameraTask(1, instance, param), instance.executor)
            "CameraX shutdownInternal"
        }
        11 -> {
            val repository = target as CameraRegistry
            synchronized(repository.lock) {
                // Written under the registry lock, the same lock kind 1 holds while it reads and
                // sets deinitFuture.
                repository.deinitCompleter = param
            }
            "CameraRepository-deinit"
        }
        16 -> {
            val pending = target as PendingResult
            // The label includes the target's hash code to tell instances apart.
            pending.completer = param
            "SettableFuture hashCode: " + pending.hashCode()
        }
        else -> {
            (target as SurfaceOutputEntry).closeCompleter = param
            "SurfaceOutputImpl close future complete"
        }
    }
}
