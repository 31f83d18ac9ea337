// Stand-in for the streaming library's SRT client (its connect is the stand-in's TCP connect).
package t4;

import pipeline.TcpClient;

import providers.ProviderHolder;

import tasks.MultiWrapper;

public class q_2 extends TcpClient {
    public final ProviderHolder sender;

    public q_2(MultiWrapper config) {
        super(config, -1, 9, 11);
        this.sender = new ProviderHolder(config);
    }
}
