// Stand-in for CameraX camera2's stream-spec options.
package w;

public class f0_2 {
    public static final J.g_2 a = new J.g_2("camera2.streamSpec.streamUseCase", Long.TYPE);
}
