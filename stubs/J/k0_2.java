// Stand-in for CameraX's MutableConfig.
package J;

public interface k0_2 {
}
