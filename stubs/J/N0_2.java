// Stand-in for CameraX's attached surface info.
package J;

public class N0_2 {
    public SurfaceConfig c;

    public N0_2(SurfaceConfig config) {
        this.c = config;
    }
}
