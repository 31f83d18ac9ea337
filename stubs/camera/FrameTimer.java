// Stand-in for the streaming library's frame-rate limiter state.
package camera;

public class FrameTimer {
    public boolean enabled;
    public long startTime;
    public long frameIntervalMs;
    public long currentIntervalMs;
}
