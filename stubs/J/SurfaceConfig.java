// Stand-in for CameraX's surface config (carries the stream use case).
package J;

public class SurfaceConfig {
    private final long streamUseCase;

    public SurfaceConfig(long streamUseCase) {
        this.streamUseCase = streamUseCase;
    }

    public long a() {
        return streamUseCase;
    }
}
