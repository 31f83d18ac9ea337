/*
 * Sends media over UDP as MPEG-TS on a background IO coroutine. sendFrame adds frames to a bounded
 * queue, and process takes each one, routing video to tsService and everything else to
 * audioPacketWriter. Both writers hand their grouped packets to a SendPacketsContinuation, which
 * sends fresh PSI ahead of them through send. Every datagram goes through
 * clientOptions.runPipeline, which serializes writes on connection; while connection is null, each
 * write counts 0. start must run before any frame is accepted, and a send failure stops the loop
 * and reports on the main thread.
 */
package app.media

import android.util.Log

import app.dispatch.TaggedDispatcher

import frames.FrameType
import frames.MediaFrame

import helpers.ConnectionHelpers

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.function.Supplier

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

import mpegts.TsService

import packets.AacPacketWriter
import packets.PacketWriter

import sink.PacketSink

import stream.MediaPacket
import stream.PacketType

import tasks.MultiWrapper

/** The UDP sender: queues frames and writes them as MPEG-TS, PSI first, through the connection. */
class MediaProcessor(
    @JvmField val connectChecker: MultiWrapper,
    @JvmField val clientOptions: ClientOptions,
) {
    @JvmField val packetSink = PacketSink()
    /**
     * 7 TS packets of 188 bytes make 1316 bytes per datagram; process derives the group count of 7
     * from this value.
     */
    @JvmField val maxPacketSize = 188 * 7
    @JvmField val tsService = TsService(maxPacketSize, packetSink)
    @JvmField var audioPacketWriter: PacketWriter = AacPacketWriter(maxPacketSize, packetSink)
    @JvmField var connection: TaggedDispatcher? = null
    @JvmField val bytesSent = AtomicLong()
    @JvmField val bytesSentTotal = AtomicLong()
    lateinit var provider: Supplier<Any?>
    /**
     * Holds at most 200 frames; sendFrame drops frames rather than block when the queue is full.
     */
    private val queue = LinkedBlockingQueue<MediaFrame>(200)
    private val scope = CoroutineScope(Dispatchers.IO)
    private var job: Job? = null
    /**
     * Volatile because sendFrame and stop run on other threads than the loop that reads it.
     */
    @Volatile private var running = false

    fun start() {
        // running is set before launch, so the loop's first check passes.
        running = true
        job = scope.launch { process() }
    }

    suspend fun stop(clear: Boolean) {
        running = false
        // Cancelling interrupts a blocked poll, since it runs in runInterruptible, and waits for
        // the loop to end, so the optional clear never races a take.
        job?.cancelAndJoin()
        job = null
        if (clear) queue.clear()
    }

    fun sendFrame(frame: MediaFrame) {
        // Frames that arrive while stopped are ignored silently; only a drop caused by a full
        // queue is logged.
        if (running && !queue.offer(frame)) Log.i(TAG, "frame discarded")
    }

    suspend fun process() {
        try {
            while (running) {
                // The 1 s timeout makes the loop recheck running even when no frames arrive; a
                // timeout yields null and simply loops.
                val frame = runInterruptible { queue.poll(1, TimeUnit.SECONDS) } ?: continue
                // A new continuation is made for each frame; maxPacketSize / 188 = 7 is the count
                // it passes on for PSI building.
                val sendPackets = SendPacketsContinuation(this, maxPacketSize / 188)
                if (frame.type == FrameType.VIDEO) {
                    tsService.createAndSendPacket(frame, ListSaveContinuation(sendPackets))
                } else {
                    audioPacketWriter.createAndSendPacket(frame, ListLoadContinuation(sendPackets))
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that a stop through cancelAndJoin is not reported as a send error.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "send error", e)
            // Clearing running makes sendFrame ignore new frames; the exception goes to
            // DeferredAction kind 2, which runs on the main looper.
            running = false
            ConnectionHelpers.runOnMain(DeferredAction(2, this, e))
        }
    }

    /** Writes each datagram through the client's pipeline; returns the bytes written. */
    suspend fun send(packets: List<MediaPacket>, type: PacketType): Int {
        var sum = 0
        // The type parameter is not consulted; with a null connection each runPipeline returns 0,
        // so the sum is 0.
        for (packet in packets) sum += clientOptions.runPipeline(packet, connection)
        return sum
    }

    private companion object {
        const val TAG = "UdpSender"
    }
}
