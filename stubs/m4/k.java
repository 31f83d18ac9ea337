// Stand-in for the streaming library's RTSP client.
package m4;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import output.OutputParams;

import pipeline.TcpClient;

import sources.ProviderSource;

import tasks.MultiWrapper;

public class k extends TcpClient {
    public final OutputParams commandsManager = new OutputParams();
    public Job streamJob = JobKt.Job(null);
    public final ProviderSource sender;

    public k(MultiWrapper config) {
        super(config, 554, 7, 6);
        this.sender = new ProviderSource(config);
    }
}
