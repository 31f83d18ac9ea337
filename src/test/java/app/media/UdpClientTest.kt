/*
 * Drives the UDP client through a Streamer against a local DatagramSocket and checks what arrives
 * as MPEG-TS. The checker records the started, failed, success and disconnect callbacks in calls.
 * connect() runs ConnectContinuation on the client's scope, joins it, and idles the main looper,
 * because reports are posted there. Datagrams are read back in 188-byte packets, and hex()
 * compares byte ranges as text. After each test, the client is disconnected with a reset and the
 * receiver is closed.
 */
package app.media

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Looper
import app.dispatch.TaggedDispatcher
import codec.VideoCodec
import frames.FrameType
import frames.MediaFrame
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.StreamSocket
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stream.MediaPacket
import stream.PacketType
import streaming.StreamProtocol
import streaming.Streamer
import videoheader.H264Header

@RunWith(RobolectricTestRunner::class)
class UdpClientTest {
    private val calls = mutableListOf<String>()
    private val checker = object : tasks.MultiWrapper(6, null) {
        override fun onConnectionStarted(url: String) { calls += "started $url" }
        override fun onConnectionFailed(reason: String) { calls += reason }
        override fun onConnectionSuccess() { calls += "success" }
        override fun onDisconnect() { calls += "disconnect" }
    }
    /**
     * With a 3 s timeout, a datagram that never comes ends in SocketTimeoutException rather than a
     * hung test.
     */
    private val receiver = DatagramSocket(0, InetAddress.getByName("127.0.0.1")).apply { soTimeout = 3000 }
    private val url = "udp://127.0.0.1:${receiver.localPort}"
    private val streamer = Streamer(RuntimeEnvironment.getApplication(), checker, null, null)
    private val client = streamer.udpClient
    private val sps = byteArrayOf(0, 0, 0, 1, 0x67, 0x42, 0, 0x1F)
    private val pps = byteArrayOf(0, 0, 0, 1, 0x68, 0xCE.toByte())

    @After
    fun close() {
        receiver.close()
        runBlocking { UdpClient.disconnect(client, true) }
    }

    private fun connect(endpoint: String?) {
        // The job is stored on the client before joining, as startStream does, so disconnect can
        // find it.
        client.job = client.scope.launch(block = ConnectContinuation(endpoint, client))
        runBlocking { client.job!!.join() }
        // Without idling, the posted reports would not yet be in calls.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun receive(): ByteArray {
        val p = DatagramPacket(ByteArray(2048), 2048)
        receiver.receive(p)
        return p.data.copyOf(p.length)
    }

    /**
     * The presentation time is 1,000,000 µs (1 s). The key-frame flag is set only when key is
     * true.
     */
    private fun frame(key: Boolean, data: ByteArray) = MediaCodec.BufferInfo().also {
        it.set(0, data.size, 1_000_000, if (key) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
    }

    private fun hex(b: ByteArray, from: Int, to: Int) = b.copyOfRange(from, to).joinToString("") { "%02x".format(it) }

    @Test
    fun connectOpensSocketAndReportsSuccess() {
        streamer.startStream(url)
        runBlocking { client.job!!.join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("started $url", "success"), calls)
        // Connection kind 2 is what the UDP path creates here.
        assertEquals(2, client.connection!!.kind)
        assertTrue(client.connected)
    }

    @Test
    fun malformedEndpointsAreReported() {
        client.connected = true
        // A missing port is reported as "port is required", and connected stays true.
        connect("udp://127.0.0.1")
        assertTrue(client.connected)
        // Port 70000 passes the endpoint check but fails when the socket is configured.
        connect("udp://127.0.0.1:70000")
        connect("rtmp://h:1935/a")
        // By the time the wrong-scheme attempt has run, connected has become false.
        assertFalse(client.connected)
        // A null endpoint gets the same message as a wrong scheme.
        connect(null)
        assertEquals(listOf("started udp://127.0.0.1", "Endpoint malformed, port is required",
            "started udp://127.0.0.1:70000", "Error configure stream, port out of range:70000",
            "started rtmp://h:1935/a", "Endpoint malformed, should be: udp://ip:port",
            "Endpoint malformed, should be: udp://ip:port"), calls)
    }

    @Test
    fun disconnectClosesSocketAndResets() {
        client.connected = true
        connect(url)
        val scope = client.scope
        val reconnect = client.reconnectScope
        // DisconnectContinuation runs directly inside runBlocking.
        runBlocking { DisconnectContinuation(client).invoke(this) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("disconnect", calls.last())
        assertFalse(client.connected)
        assertNull(client.job)
        // Both scopes are replaced with new ones, so later launches do not reuse the old ones.
        assertNotSame(scope, client.scope)
        assertNotSame(reconnect, client.reconnectScope)
        val packet = MediaPacket(ByteArray(188), PacketType.PSI, false)
        // The old connection object remains but its socket is closed, so sending throws
        // SocketException.
        assertThrows(SocketException::class.java) { runBlocking { client.connection!!.sendBytes(packet) } }
    }

    @Test
    fun disconnectWithoutResetKeepsState() {
        client.connected = true
        connect(url)
        val reconnect = client.reconnectScope
        // Without a reset, no disconnect is reported and both the connected flag and
        // reconnectScope are kept.
        runBlocking { UdpClient.disconnect(client, false) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("started $url", "success"), calls)
        assertTrue(client.connected)
        assertSame(reconnect, client.reconnectScope)
    }

    @Test
    fun encodedVideoArrivesAsMpegTs() {
        streamer.startStream(url)
        runBlocking { client.job!!.join() }
        val encoder = streamer.videoEncoder
        // csd-0 and csd-1 in the output format carry the SPS and PPS to the encoder's callback.
        encoder.onOutputFormatChanged(MediaFormat.createVideoFormat("video/avc", 1280, 720).apply {
            setByteBuffer("csd-0", ByteBuffer.wrap(sps))
            setByteBuffer("csd-1", ByteBuffer.wrap(pps))
        })
        val data = ByteArray(1000) { it.toByte() }
        // A key frame of 1000 bytes whose value at each index equals the index as a byte.
        encoder.onOutputBufferAvailable(ByteBuffer.wrap(data), frame(true, data))
        val psi = receive()
        assertEquals(376, psi.size)
        // PAT: program 1 on PMT PID 0x1000, with its CRC32.
        assertEquals("474000100000b00d0001c100000001f0002ab104b2", hex(psi, 0, 21))
        // PMT: PCR PID 0x100, H.264 (0x1B) on PID 0x100.
        assertEquals("475000100002", hex(psi, 188, 194))
        assertEquals("e100f0001be100", hex(psi, 201, 208))
        val video = receive()
        // The frame fills exactly 6 packets, 1128 = 6 × 188 bytes, and each starts with the 0x47
        // sync byte.
        assertEquals(1128, video.size)
        assertTrue((0 until 6).all { video[it * 188] == 0x47.toByte() })
        assertEquals("47410030", hex(video, 0, 4))
        assertEquals(0x10, video[5].toInt())
        var pes = ByteArray(0)
        // Rebuilds the PES by stripping each packet's header.
        for (i in 0 until 6) {
            val p = video.copyOfRange(i * 188, i * 188 + 188)
            // If bit 0x20 of byte 3 is set, byte 4 gives the adaptation field length, so the
            // payload starts at 5 plus that length; otherwise it starts at 4.
            pes += p.copyOfRange(if (p[3].toInt() and 0x20 != 0) 5 + p[4] else 4, 188)
        }
        // PES E0 with PTS 90000 (1 s), then the parameter sets and the frame.
        assertEquals("000001e00000808005210005bf21", hex(pes, 0, 14))
        assertArrayEquals(sps + pps + data, pes.copyOfRange(14, pes.size))
        // A later non-key frame gets no PSI; RTMP frames never reach the UDP socket.
        encoder.onOutputBufferAvailable(ByteBuffer.wrap(data), frame(false, data))
        assertEquals("47410036", hex(receive(), 0, 4))
        // Switching the protocol to RTMP sends the next key frame to the RTMP sender instead.
        streamer.protocol = StreamProtocol.RTMP
        encoder.onOutputBufferAvailable(ByteBuffer.wrap(data), frame(true, data))
        // A short timeout is enough to show that nothing arrives on UDP.
        receiver.soTimeout = 300
        assertThrows(SocketTimeoutException::class.java) { receive() }
        // The RTMP sender counted exactly that one frame.
        assertEquals(1L, streamer.rtmpClient.sender.framesSent)
    }

    @Test
    fun sendFailureIsReported() {
        client.connected = true
        connect(url)
        (client.connection!!.target as StreamSocket).close()
        client.sender.sendFrame(MediaFrame(ByteArray(10), frame(true, ByteArray(10)), FrameType.VIDEO))
        val end = System.currentTimeMillis() + 3000
        // Waits up to 3 s for a third report after "started" and "success", idling the main looper
        // so posted reports land.
        while (calls.size < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(calls.last(), calls.last().startsWith("Error send packet, Socket"))
        // The stopped sender queues nothing, so a reconnect sends no stale frame.
        client.sender.sendFrame(MediaFrame(ByteArray(10), frame(true, ByteArray(10)), FrameType.VIDEO))
        connect(url)
        receiver.soTimeout = 300
        assertThrows(SocketTimeoutException::class.java) { receive() }
    }

    @Test
    fun aacFramesAreSentAsAdtsPes() {
        client.connected = true
        connect(url)
        val aac = ByteArray(20)
        client.sender.sendFrame(MediaFrame(aac, frame(false, aac), FrameType.AUDIO))
        // The first datagram is again the PAT and PMT pair, and this slice of the PMT is the audio
        // case's check.
        assertEquals("0fe101", hex(receive(), 210, 213))
        val audio = receive()
        assertEquals("47410130", hex(audio, 0, 4))
        // Bounded PES C0 (35 bytes after the length), PTS 90000, ADTS for AAC LC 44.1 kHz stereo, 27 bytes.
        assertEquals("000001c00023808005210005bf21fff15080037ffc", hex(audio, 147, 168))
    }

    @Test
    fun codecHeadersReachEveryClient() {
        val spsBuffer = ByteBuffer.wrap(sps)
        // Kind 0 over the streamer passes codec headers on to every client.
        val callback = TaggedDispatcher(0, streamer)
        // H.264 with a null PPS is refused.
        assertThrows(IllegalArgumentException::class.java) { callback.sendSpsAndPps(spsBuffer, null, null) }
        // The refused call has not touched the RTSP client, which shows that validation comes
        // before any client is updated.
        assertNull(streamer.rtspClient.commandsManager.sps)
        streamer.rtmpClient.sender.manager.videoCodec = VideoCodec.H265
        // With H.265, a null VPS is refused with the message below.
        val e = assertThrows(IllegalArgumentException::class.java) {
            callback.sendSpsAndPps(spsBuffer, ByteBuffer.wrap(pps), null)
        }
        assertEquals("pps or vps can't be null with h265", e.message)
        // The UDP client's TS service is untouched after the refusal.
        assertNull(client.sender.tsService.sps)
        streamer.rtmpClient.sender.manager.videoCodec = VideoCodec.H264
        callback.sendSpsAndPps(spsBuffer, ByteBuffer.wrap(pps), null)
        val header = streamer.rtmpClient.sender.videoInfo as H264Header
        // The RTMP header holds the SPS and PPS without their first four bytes, as the
        // copyOfRange(4, …) calls show.
        assertArrayEquals(sps.copyOfRange(4, 8), header.sps)
        assertArrayEquals(pps.copyOfRange(4, 6), header.pps)
        // RTSP receives the same ByteBuffer object.
        assertEquals(spsBuffer, streamer.rtspClient.commandsManager.sps)
        // Setting the headers cancels the RTSP stream job.
        assertTrue(streamer.rtspClient.streamJob.isCancelled)
        for (ts in listOf(streamer.srtClient.sender.tsService, client.sender.tsService)) {
            assertEquals(0x1B, ts.codec)
            assertArrayEquals(sps.copyOfRange(4, 8), ts.sps)
            assertArrayEquals(pps.copyOfRange(4, 6), ts.pps)
            assertNull(ts.vps)
        }
        // Position 0 shows that the consumers left the caller's buffer where it was.
        assertEquals(0, spsBuffer.position())
    }
}
