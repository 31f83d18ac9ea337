/*
 * Routes many unrelated callback interfaces through one class: the integer kind picks the
 * behaviour and target holds the object each callback works on. The constructors fill target
 * according to kind. Each callback then casts target to the single type it expects, so calling a
 * method on an instance built for another kind fails with a ClassCastException. The callbacks
 * cover Flutter channel setup, profile-installer result logging, layout edge measurements, and
 * streaming header and frame fan-out to RTMP, RTSP, SRT and UDP clients. They also cover Gson
 * object construction, camera presence updates with rollback, latch-based completion, and
 * priority-ordered camera feature group resolution.
 */
package app.dispatch

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.D_2
import androidx.profileinstaller.ProfileInstallReceiver
import camera.CameraIdentifier
import camera.CameraRequest
import camera.CameraResource
import camera.CameraUseCase
import camera.ImageCaptureUseCase
import camera.PreviewUseCase
import cameraimpl.CameraDetails
import cameraimpl.CameraListListener
import cameraimpl.CameraPresenceProvider
import cameraimpl.ConfigSource
import cameraimpl.ConfigSourceHolder
import cameraimpl.DataObserver
import channels.MethodChannel
import channels.JsonCallCodec
import channels.JsonMessageCodec
import channels.BinaryMessenger
import channels.StandardCallCodec
import codec.CodecUtils
import codec.VideoCodec
import common.FeatureGroupChecker
import common.StateChecks
import androidx.concurrent.futures.CallbackToFutureAdapter
import dart.DartRunner
import encoder.EncoderCallback
import features.CameraFeature
import featuretype.FeatureKind
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import flowimpl.CheckedCollector
import frames.FrameType
import frames.MediaFrame
import futures.FutureChain
import futures.ListFuture
import futures.ResultCallback
import groups.FeatureGroup
import groups.UseCaseKind
import calls.CallHandler
import com.google.gson.JsonIOException
import layout.BoundsCallback
import layout.InsetLayoutParams
import layout.RecyclerLayoutManager
import logging.Logger
import mapping.CodecMapper
import messaging.MessageChannel
import mpegts.TsService
import net.SocketType
import net.StreamSocket
import net.UdpType
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import profile.DiagnosticsCallback
import quirks.DeviceQuirkRegistry
import resolution.FeatureConflict
import resolution.FeatureGroupResult
import resolution.SupportedFeatureGroup
import resolution.UnsupportedFeatureGroup
import result.ActivityOutcome
import result.OutcomeCallback
import stream.MediaPacket
import streaming.StreamProtocol
import streaming.Streamer
import support.ServiceHandler
import tasks.CancelCallback
import tasks.ErrorListener
import tasks.SuccessListener
import usecases.UseCaseConfigException
import usecases.UseCaseUtils
import videoheader.Av1Header
import videoheader.H264Header
import videoheader.H265Header
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.EnumSet
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.coroutineContext

/**
 * kind is fixed at construction, but target stays writable after construction. Which casts succeed
 * depends entirely on the pairing of the two.
 */
open class TaggedDispatcher(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : ConfigSourceHolder, ResultCallback, DataObserver, EncoderCallback, BoundsCallback, CallbackToFutureAdapter.Resolver<Any?>,
    DiagnosticsCallback, Flow<Any?>, ObjectConstructor<Any>,
    OutcomeCallback, SuccessListener, ErrorListener, CancelCallback {

    /**
     * Leaves target null. The Boolean is never read, so only kind distinguishes instances made
     * this way.
     */
    constructor(kind: Int, unused: Boolean) : this(kind, null)

    /**
     * For kind 23, registers a spell-check method channel using the standard codec and leaves
     * target null. For any other kind, registers a navigation channel using the JSON codec and
     * keeps that channel in target.
     */
    constructor(dartRunner: DartRunner, kind: Int) : this(kind, null) {
        when (kind) {
            23 -> {
                // The handler receives this dispatcher, so spell-check calls come back into this
                // instance.
                val spellCheckHandler = CallHandler(10, this)
                MethodChannel(dartRunner, "flutter/spellcheck", StandardCallCodec.INSTANCE)
                    .setMethodCallHandler(spellCheckHandler)
            }
            else -> {
                val navigationHandler = ServiceHandler()
                val navigationChannel = MethodChannel(
                    dartRunner,
                    "flutter/navigation", JsonCallCodec.INSTANCE
                )
                target = navigationChannel
                navigationChannel.setMethodCallHandler(navigationHandler)
            }
        }
    }

    /**
     * Always uses kind 2. It opens a socket with a packetSize of 188, and sendBytes later writes
     * to that socket as a StreamSocket.
     */
    constructor(type: SocketType, host: String, udpType: UdpType, port: Int, timeout: Long) : this(
        2,
        null
    ) {
        target = ServiceHandler.createSocket(
            type,
            host,
            port,
            timeout,
            packetSize = 188,
            udpType = udpType
        )
    }

    /**
     * Picks target by kind. Kind 1 looks up a quirk in the registry; 9 stores a new D_2; 14 stores
     * a HashMap; 26 stores a LinkedHashMap; 29 stores a latch. Every other kind gets a HashSet.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            1 -> target = DeviceQuirkRegistry.quirks.get(ExtraCroppingQuirk::class.java)
            9 -> {
                target = D_2()
                HashMap<Any, Any>()
            }
            14 -> target = HashMap<Any, Any>()
            // The third argument true puts the map in access order: each get or put moves that
            // entry to the end, so iteration runs from least to most recently used.
            26 -> target = LinkedHashMap<Any, Any>(0, 0.75f, true)
            // Count of one: the first of onSuccess, onFailure or onCancel releases all waiters, and
            // later count-downs change nothing.
            29 -> target = CountDownLatch(1)
            else -> target = HashSet<Any>()
        }
    }

    /**
     * Always uses kind 21. The target is a key-event message channel that uses the JSON codec and
     * no handler.
     */
    constructor(messenger: BinaryMessenger) : this(21, null) {
        target = MessageChannel(
            messenger, "flutter/keyevent", JsonMessageCodec.INSTANCE, null
        )
    }

    /**
     * Always uses kind 20. The stored block is what collect runs for each collector.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(20, null) {
        target = block
    }

    private fun ignoreError(e: Throwable) {}

    override fun onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps the installer result code to a label, logs it, then passes the code to the
     * ProfileInstallReceiver in target. Codes with no label, such as 9, are logged as an empty
     * message but are still passed on.
     */
    override fun onResultCode(code: Int, o: Any?) {
        val resultCodeToLog =
            when (code) {
                1 -> "RESULT_INSTALL_SUCCESS"
                2 -> "RESULT_ALREADY_INSTALLED"
                3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> "RESULT_NOT_WRITABLE"
                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> "RESULT_IO_EXCEPTION"
                8 -> "RESULT_PARSE_EXCEPTION"
                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }

        // Codes 6, 7 and 8 log at error level with o as the cause, so o must be null or a
        // Throwable here. Any other value throws on the cast before the receiver is updated. For
        // example, code 7 logs "RESULT_IO_EXCEPTION" with its exception.
        if (code == 7 || code == 8 || code == 6) {
            Log.e(
                "ProfileInstaller",
                resultCodeToLog,
                o as Throwable?
            )
        } else {
            Log.d("ProfileInstaller", resultCodeToLog)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Reads the child at the given index directly from the layout manager held in target.
     */
    override fun getChildAt(index: Int): View? =
        (target as RecyclerLayoutManager).childAt(index)

    /**
     * The parent's usable start is its left padding. Together with getRemainingCapacity this
     * bounds the span from paddingLeft to width minus paddingRight.
     */
    override fun getParentStart(): Int =
        (target as RecyclerLayoutManager).paddingLeft()

    /**
     * Adds the right margin and the right decoration inset to the view's right edge. For example,
     * right 300, margin 8 and inset 4 give 312. The layout params must be InsetLayoutParams or the
     * cast throws.
     */
    override fun getRightEdge(view: View): Int {
        val lp = view.layoutParams as InsetLayoutParams
        return (view.layoutParams as InsetLayoutParams).decorInsets.right +
            view.right +
            lp.rightMargin
    }

    /**
     * Takes duplicates so that position and limit changes made while reading do not move the
     * caller's buffers, though the contents are still shared. The same parameter sets then go to
     * all four clients, whatever the current protocol.
     */
    override fun sendSpsAndPps(sps: ByteBuffer, pps: ByteBuffer?, vps: ByteBuffer?) {
        val copiedSps = sps.duplicate()
        val copiedPps = pps?.duplicate()
        val copiedVps = vps?.duplicate()
        val rtmpClient = (target as Streamer).rtmpClient
        Log.i("RtmpClient", "send sps and pps")
        val rtmpSender = rtmpClient.sender
        // The RTMP header type follows the sender's codec. H265 needs both pps and vps; AV1 uses
        // only sps and ignores the others; any other codec is handled as H264 and needs pps. A
        // missing set throws here, before RTSP, SRT or UDP are updated.
        rtmpSender.videoInfo = when (rtmpSender.manager.videoCodec) {
            VideoCodec.H265 -> {
                if (copiedVps == null || copiedPps == null) {
                    throw IllegalArgumentException("pps or vps can't be null with h265")
                }
                // Each set is stripped of its start code. Its remaining bytes are then copied into
                // a new array of exactly that length.
                H265Header().also {
                    it.sps = H265Header.stripStartCode(
                        -1,
                        copiedSps
                    ).let { buf ->
                        ByteArray(
                            buf.remaining()
                        ).also { bytes -> buf.get(bytes, 0, bytes.size) }
                    }
                    it.pps = H265Header.stripStartCode(
                        -1,
                        copiedPps
                    ).let { buf ->
                        ByteArray(
                            buf.remaining()
                        ).also { bytes -> buf.get(bytes, 0, bytes.size) }
                    }
                    it.vps = H265Header.stripStartCode(
                        -1,
                        copiedVps
                    ).let { buf ->
                        ByteArray(
                            buf.remaining()
                        ).also { bytes -> buf.get(bytes, 0, bytes.size) }
                    }
                }
            }
            VideoCodec.AV1 -> Av1Header().also {
                it.sequenceHeader = CodecUtils.av1Header(
                    copiedSps
                )
            }
            else -> {
                if (copiedPps == null) {
                    throw IllegalArgumentException("pps can't be null with h264")
                }
                H264Header().also {
                    it.sps = H264Header.stripStartCode(
                        -1,
                        copiedSps
                    ).let { buf ->
                        ByteArray(
                            buf.remaining()
                        ).also { bytes -> buf.get(bytes, 0, bytes.size) }
                    }
                    it.pps = H264Header.stripStartCode(
                        -1,
                        copiedPps
                    ).let { buf ->
                        ByteArray(
                            buf.remaining()
                        ).also { bytes -> buf.get(bytes, 0, bytes.size) }
                    }
                }
            }
        }

        // RTSP keeps the duplicated buffers themselves, not copies, and stores null pps or vps
        // unchanged.
        val rtspClient = (target as Streamer).rtspClient
        Log.i("RtspClient", "send sps and pps")
        val rtspPackets = rtspClient.commandsManager
        rtspPackets.sps = copiedSps
        rtspPackets.pps = copiedPps
        rtspPackets.vps = copiedVps
        // An active stream job is cancelled. Any exception from cancel is discarded by
        // runCatching, so header delivery continues to SRT and UDP.
        if (rtspClient.streamJob.isActive) {
            runCatching {
                rtspClient.streamJob.cancel(null)
            }
        }

        val srtClient = (target as Streamer).srtClient
        Log.i("SrtClient", "send sps and pps")
        // Each TS sender maps its own configured video codec to a TS codec. A null pps or vps
        // stays null rather than being converted.
        val srtTsManager = srtClient.sender.tsService
        val codec = CodecMapper.toTsCodec(srtClient.sender.trackParams.videoCodec)
        srtTsManager.codec = codec
        srtTsManager.sps = TsService.toNalBytes(copiedSps)
        srtTsManager.pps = copiedPps?.let { TsService.toNalBytes(it) }
        srtTsManager.vps = copiedVps?.let { TsService.toNalBytes(it) }

        val udpClient = (target as Streamer).udpClient
        Log.i("UdpClient", "send sps and pps")
        val udpTsManager = udpClient.sender.tsService
        // The UDP client options value is cast to VideoCodec, so any other value type throws here.
        val codec2 = CodecMapper.toTsCodec(udpClient.sender.clientOptions.videoCodec as VideoCodec)
        udpTsManager.codec = codec2
        udpTsManager.sps = TsService.toNalBytes(copiedSps)
        udpTsManager.pps = copiedPps?.let { TsService.toNalBytes(it) }
        udpTsManager.vps = copiedVps?.let { TsService.toNalBytes(it) }
    }

    /**
     * Kind 24 treats target as a Class and allocates an instance without running a constructor.
     * Any failure is rewrapped with guidance on registering a creator or adapter.
     */
    override fun construct(): Any {
        return when (kind) {
            24 -> {
                val rawType = target as Class<*>
                try {
                    UnsafeAllocator.INSTANCE.newInstance(
                        rawType
                    )
                } catch (exception: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $rawType. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        exception
                    )
                }
            }
            else -> {
                // Other kinds need target to be a ParameterizedType whose first argument is a
                // Class. For EnumSet of TimeUnit this returns an empty set of TimeUnit. A raw
                // EnumSet, or a wildcard or type-variable argument, throws JsonIOException.
                val type = target as Type
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumSet type: " + type.toString())
                }
                val elementTypeToken = type.actualTypeArguments[0]
                if (elementTypeToken !is Class<*>) {
                    throw JsonIOException("Invalid EnumSet type: " + type.toString())
                }
                @Suppress("UNCHECKED_CAST")
                EnumSet.noneOf(elementTypeToken as Class<Nothing>)
            }
        }
    }

    /**
     * Does nothing unless monitoring is on and a camera factory exists. A null list counts as
     * empty. If the factory update fails, a refresh is requested and the known camera list is left
     * untouched.
     */
    override fun updateCameraList(o: Any?) {
        @Suppress("UNCHECKED_CAST")
        val cameras = o as List<CameraIdentifier>?
        val provider = target as CameraPresenceProvider
        if (!provider.monitoring.get()) {
            return
        }
        val cameraFactory = provider.cameraFactory ?: return

        val cameraIds =
            cameras?.map { it.internalId() } ?: emptyList()
        try {
            cameraFactory.updateCameras(cameraIds)
        } catch (e: Exception) {
            Logger.error(
                "CameraPresencePrvdr",
                "CameraFactory failed to update. Triggering refresh.",
                e
            )
            provider.refresher?.refresh()
            return
        }
        // Rebuilds the current list from the factory's available ids, not from the incoming list.
        // Lists are compared in order, so a change in order alone still counts as a change.
        val currentCameras = cameraFactory.availableCameraIds().map { id ->
            CameraIdentifier(arrayListOf(id), null)
        }
        val previousCameras = provider.knownCameras.toList()
        if (currentCameras == previousCameras) {
            return
        }
        val previousSet = previousCameras.toSet()
        val currentSet = currentCameras.toSet()
        // For previous {A, B} and current {B, C}, added is {C} and removed is {A}. When only the
        // order changed, both sets are empty, yet listeners still receive the new ids.
        val added = currentSet - previousSet
        val removed = previousSet - currentSet
        // Collects each listener that updated successfully, so only those are rolled back.
        val updatedListeners = ArrayList<CameraListListener>()
        val currentIds = currentCameras.map { it.internalId() }
        // The update order is: removals, then the repository, then dependent listeners, then
        // knownCameras, then additions, then change notification.
        try {
            removed.forEach { camera ->
                provider.removeCamera(camera.internalId())
            }
            val repository = provider.cameraRepository
            if (repository != null) {
                Logger.debug(
                    "CameraPresencePrvdr",
                    "Updating CameraRepository..."
                )
                repository.onCamerasUpdated(currentIds)
                updatedListeners.add(repository)
                Logger.debug(
                    "CameraPresencePrvdr",
                    "CameraRepository updated successfully."
                )
            }
            if (provider.dependentListeners.isNotEmpty()) {
                Logger.debug(
                    "CameraPresencePrvdr",
                    "Updating " + provider.dependentListeners.size + " dependent listeners..."
                )
                for (listener in provider.dependentListeners) {
                    listener.onCamerasUpdated(currentIds)
                    updatedListeners.add(listener)
                }
            }
            provider.knownCameras = currentCameras
            added.forEach { camera ->
                provider.addCamera(camera.internalId())
            }
            provider.notifyChanges(added, removed)
        } catch (e2: Exception) {
            Logger.error(
                "CameraPresencePrvdr",
                "A core module failed to update. Rolling back changes.",
                e2
            )
            val previousIds = previousCameras.map { it.internalId() }
            // Undo in reverse order of the updates that succeeded
            for (listener in updatedListeners.asReversed()) {
                try {
                    listener.onCamerasUpdated(previousIds)
                } catch (e3: Exception) {
                    Logger.error(
                        "CameraPresencePrvdr",
                        "Failed to rollback listener: $listener",
                        e3
                    )
                }
            }
            removed.forEach { camera ->
                provider.addCamera(camera.internalId())
            }
            added.forEach { camera ->
                provider.removeCamera(camera.internalId())
            }
        }
    }

    /**
     * Whatever the kind, target must be a CountDownLatch here.
     */
    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Kind 5 runs the Runnable held in target, and kind 4 ignores success. Every other kind counts
     * down the latch, so it needs a latch target.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            4 -> {
            }
            5 -> {
                (target as Runnable).run()
            }
            else -> {
                (target as CountDownLatch).countDown()
            }
        }
    }

    /**
     * Kind 15 binds the completer to a FutureChain, and every other kind binds it to a ListFuture.
     * checkState rejects a second binding. The returned string is the label describing the
     * resulting future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        return when (kind) {
            15 -> {
                val futureChain = target as FutureChain
                StateChecks.checkState(
                    "The result can only set once!",
                    futureChain.completer == null
                )
                futureChain.completer = completer
                "FutureChain[" + futureChain + "]"
            }
            else -> {
                val listFuture = target as ListFuture
                StateChecks.checkState(
                    "The result can only set once!",
                    listFuture.completer == null
                )
                listFuture.completer = completer
                "ListFuture[" + this + "]"
            }
        }
    }

    /**
     * Errors arriving after monitoring stops are dropped silently. Otherwise the error is logged
     * and a refresh is requested, if a refresher exists.
     */
    override fun onError(t: Throwable) {
        val provider = (target as CameraPresenceProvider)
        if (!provider.monitoring.get()) {
            return
        }
        Logger.error(
            "CameraPresencePrvdr",
            "Error from source camera presence observable. Triggering refresh.",
            t
        )
        provider.refresher?.refresh()
    }

    /**
     * pollFirst removes the oldest launch record, so results are matched to launches first in,
     * first out. The record is used up even when its fragment is no longer in the store and the
     * result is dropped.
     */
    override fun onActivityResult(o: Any?) {
        val activityResult = (o as ActivityOutcome)
        val fm = target as FragmentManager
        val launchedInfo = fm.mLaunchedFragments.pollFirst()
        if (launchedInfo == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val fragmentWho = launchedInfo.mWho
        val requestIndex = launchedInfo.mRequestCode
        val findFragment =
            fm.mFragmentStore.findFragmentByWho(fragmentWho)
        findFragment ?: run {
            Log.w(
                "FragmentManager",
                "Intent Sender result delivered for unknown Fragment $fragmentWho"
            )
            return
        }
        findFragment.onActivityResult(
            requestIndex,
            activityResult.resultCode,
            activityResult.data
        )
    }

    /**
     * Unlike sendSpsAndPps, each frame goes only to the client for the current protocol. Any other
     * protocol value drops the frame, although it has already been recorded unless skipRecording
     * is set.
     */
    override fun sendVideoFrame(videoBuffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        val streamer = target as Streamer
        val fpsMeter = streamer.fpsMeter
        // lastTime advances only after at least 1000 ms have passed since it was last set.
        if (SystemClock.elapsedRealtime() - fpsMeter.lastTime >= 1000L) {
            fpsMeter.lastTime = SystemClock.elapsedRealtime()
        }
        if (!streamer.skipRecording) {
            streamer.frameRecorder.onVideoFrame(info)
        }
        // The buffer and its info are converted once, then wrapped as a VIDEO frame for whichever
        // sender is chosen.
        val data = CodecUtils.bufferBytes(videoBuffer)
        val type = CodecUtils.frameInfo(info)
        when (streamer.protocol) {
            StreamProtocol.RTMP -> streamer.rtmpClient.sender.sendFrame(
                MediaFrame(
                    data,
                    type,
                    FrameType.VIDEO
                )
            )
            StreamProtocol.RTSP -> streamer.rtspClient.sender.sendFrame(
                MediaFrame(
                    data,
                    type,
                    FrameType.VIDEO
                )
            )
            StreamProtocol.SRT -> streamer.srtClient.sender.sendFrame(
                MediaFrame(
                    data,
                    type,
                    FrameType.VIDEO
                )
            )
            StreamProtocol.UDP -> streamer.udpClient.sender.sendFrame(
                MediaFrame(
                    data,
                    type,
                    FrameType.VIDEO
                )
            )
            else -> {}
        }
    }

    /**
     * Gives the right bound of the usable span. For example, width 1080 with right padding 16
     * gives 1064.
     */
    override fun getRemainingCapacity(): Int {
        val layoutManager: RecyclerLayoutManager = (target as RecyclerLayoutManager)
        return layoutManager.width - layoutManager.paddingRight()
    }

    /**
     * target must be the block stored by the kind-20 constructor. If the cast fails inside try,
     * the collector is still released.
     */
    override suspend fun collect(action: FlowCollector<Any?>) {
        // Runs the stored block against a checked collector and always releases it afterwards
        val collector = CheckedCollector(action, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (target as suspend FlowCollector<Any?>.() -> Unit).invoke(collector)
        } finally {
            collector.release()
        }
    }

    /**
     * Returns target unchanged, cast to ConfigSource.
     */
    override fun getSource(): ConfigSource {
        return target as ConfigSource
    }

    /**
     * Mirrors getRightEdge by subtracting the left decoration inset and the left margin. For
     * example, left 100, inset 4 and margin 8 give 88.
     */
    override fun getLeftEdge(view: View): Int {
        val lp = view.layoutParams as InsetLayoutParams
        return view.left -
            (view.layoutParams as InsetLayoutParams).decorInsets.left -
            lp.leftMargin
    }

    override fun onOutputFormatChanged(mediaFormat: MediaFormat) {
        val streamer = target as Streamer
        if (!streamer.skipRecording) {
            streamer.frameRecorder
        }
    }

    override fun onCancel() {
        (target as CountDownLatch).countDown()
    }

    /**
     * The error argument is not read. Only kind 4 closes its CameraResource target, and every
     * other kind ignores the call.
     */
    override fun closeQuietly(error: Throwable) {
        when (kind) {
            4 -> (target as CameraResource).close()
            else -> {}
        }
    }

    companion object {
        /**
         * Volatile, so a write on one thread is visible to reads on other threads. sharedInstance
         * has no such guarantee.
         */
        @Volatile
        @JvmField
        var instance: TaggedDispatcher? = null

        @JvmField
        var sharedInstance: TaggedDispatcher? = null

        /**
         * Returns a conflict naming the use case group a feature needs when the given use cases
         * lack it, and null otherwise. An image format needs an image capture use case. Dynamic
         * range, fps range and stabilization need a preview or video capture use case. For
         * example, an fps range with only image capture yields a conflict whose text joins PREVIEW
         * and VIDEO_CAPTURE with " or ".
         */
        @JvmStatic
        fun resolveType(
            type: CameraFeature,
            features: List<CameraUseCase>
        ): FeatureConflict? {
            val requiresCaptureFeature =
                features.any { it is ImageCaptureUseCase }
            val requiresStreamingFeature =
                features.any {
                    it is PreviewUseCase ||
                        UseCaseUtils.isVideoCapture(it)
                }
            val requiredFeatureGroup: String? =
                when (type.featureKind()) {
                    FeatureKind.IMAGE_FORMAT -> {
                        if (requiresCaptureFeature) {
                            null
                        } else {
                            UseCaseKind.IMAGE_CAPTURE
                                .toString()
                        }
                    }
                    FeatureKind.DYNAMIC_RANGE, FeatureKind.FPS_RANGE, FeatureKind.VIDEO_STABILIZATION -> {
                        if (requiresStreamingFeature) {
                            null
                        } else {
                            UseCaseKind.PREVIEW
                                .toString() +
                                " or " +
                                UseCaseKind.VIDEO_CAPTURE
                        }
                    }
                }
            return requiredFeatureGroup?.let {
                FeatureConflict(it, type)
            }
        }
    }

    /**
     * Searches for the largest workable feature set by include-or-skip recursion over
     * orderedFeatures from index onward, trying inclusion first, so earlier features take
     * priority. For [A, B] the groups checked in order are {A, B}, {A}, {B}, {} and the first
     * supported one is returned. Worst case this is 2^n support checks.
     */
    fun resolveFeatureGroup(
        useCaseGroup: CameraRequest,
        orderedFeatures: ArrayList<CameraFeature>,
        index: Int,
        pendingFeatures: List<CameraFeature>,
    ): FeatureGroupResult {
        // In the base case, the request's own features come first, followed by the chosen features
        // in order. Both exception types mean unsupported, and any other exception propagates out
        // of the whole search.
        if (index >= orderedFeatures.size) {
            val combined =
                useCaseGroup.features + pendingFeatures
            Logger.debug(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = $combined, useCases = ${useCaseGroup.useCases}"
            )
            val featureGroup = FeatureGroup(combined)
            try {
                FeatureGroupChecker.checkSupported(
                    (target as CameraDetails),
                    useCaseGroup,
                    featureGroup
                )
            } catch (e: IllegalArgumentException) {
                Logger.warn(
                    "CameraInfoInternal",
                    "CameraInfoInternal.isResolvedFeatureGroupSupported failed",
                    e
                )
                return UnsupportedFeatureGroup
            } catch (e: UseCaseConfigException) {
                Logger.warn(
                    "CameraInfoInternal",
                    "CameraInfoInternal.isResolvedFeatureGroupSupported failed",
                    e
                )
                return UnsupportedFeatureGroup
            }
            return SupportedFeatureGroup(
                FeatureGroup(
                    combined
                )
            )
        }
        val item = orderedFeatures[index]
        // plus builds a new list, so the skip branch below still sees the original pendingFeatures
        // without this item.
        val newPendingFeatures = pendingFeatures.plus(item)
        val resultWithItem =
            resolveFeatureGroup(
                useCaseGroup,
                orderedFeatures,
                index + 1,
                newPendingFeatures
            )
        // A supported result with the item stops the search at once. That keeps earlier features
        // in preference to any combination that leaves them out.
        return if (resultWithItem is SupportedFeatureGroup) {
            resultWithItem
        } else {
            resolveFeatureGroup(
                useCaseGroup,
                orderedFeatures,
                index + 1,
                pendingFeatures
            )
        }
    }

    /**
     * target must be the StreamSocket from the socket constructor. The return value is the number
     * of bytes handed to write.
     */
    suspend fun sendBytes(header: MediaPacket): Int {
        val bytes = header.bytes
        (target as StreamSocket).write(bytes)
        return bytes.size
    }
}
