// Stand-in for CameraX's task that hands a rotation to one target.
package targets;

public class RotationTask implements Runnable {
    private final RotationTarget target;
    private final int rotation;

    public RotationTask(RotationTarget target, int rotation, int extra) {
        this.target = target;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        target.onRotationChanged(rotation);
    }
}
