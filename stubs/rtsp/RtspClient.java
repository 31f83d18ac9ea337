// Stand-in for the streaming library's RTSP client.
package rtsp;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import output.OutputParams;

import pipeline.TcpClient;

import sources.ProviderSource;

import tasks.MultiWrapper;

public class RtspClient extends TcpClient {
    public final OutputParams commandsManager = new OutputParams();
    public Job streamJob = JobKt.Job(null);
    public final ProviderSource sender;

    public RtspClient(MultiWrapper connectChecker) {
        super(connectChecker, 554, 7, 6);
        this.sender = new ProviderSource(connectChecker);
    }
}
