// Stand-in for CameraX camera2's camera info (holds the characteristics).
package w;

public class h0_2 {
    public x.h_2 m;

    public h0_2(x.h_2 characteristics) {
        this.m = characteristics;
    }
}
