// Stand-in for the streaming library's SRT client (its connect is the stand-in's TCP connect).
package srt;

import pipeline.TcpClient;

import providers.ProviderHolder;

import tasks.MultiWrapper;

public class SrtClient extends TcpClient {
    public final ProviderHolder sender;

    public SrtClient(MultiWrapper connectChecker) {
        super(connectChecker, -1, 9, 11);
        this.sender = new ProviderHolder(connectChecker);
    }
}
