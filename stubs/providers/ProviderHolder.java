// Stand-in for the streaming library's SRT sender: its MPEG-TS program and writers; counts the frames it is given.
package providers;

import frames.MediaFrame;

import java.util.function.Supplier;

import mpegts.TsService;

import packets.PacketWriter;

import sink.PacketSink;

import tasks.MultiWrapper;

public class ProviderHolder {
    public final MultiWrapper connectChecker;
    public final PacketSink packetSink = new PacketSink();
    public final TrackParams trackParams = new TrackParams();
    public PacketWriter audioPacketWriter;
    public final TsService tsService = new TsService(trackParams.maxPacketSize - 16, packetSink);
    public Supplier<Object> provider;
    public long framesSent;

    public ProviderHolder(MultiWrapper connectChecker) {
        this.connectChecker = connectChecker;
    }

    public void sendFrame(MediaFrame frame) {
        framesSent++;
    }
}
