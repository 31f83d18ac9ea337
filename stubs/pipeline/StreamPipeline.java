// Stand-in for the streaming library's RTMP client.
package pipeline;

import tasks.MultiWrapper;

public class StreamPipeline extends TcpClient {
    public final AudioParams audioParams = new AudioParams();
    public final ServiceHolder sender;

    public StreamPipeline(MultiWrapper connectChecker) {
        super(connectChecker, 1935, -1, 3);
        this.sender = new ServiceHolder(connectChecker);
    }
}
