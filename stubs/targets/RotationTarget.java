// Stand-in for a CameraX use case told of target rotation changes.
package targets;

public interface RotationTarget {
    void onRotationChanged(int rotation);
}
