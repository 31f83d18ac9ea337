// Stand-in for a CameraX rotation target's key: its rotation offset and whether it is mirrored.
package rotation;

public class OrientationKey {
    public final int offset;
    public final boolean mirrored;

    public OrientationKey(int offset, boolean mirrored) {
        this.offset = offset;
        this.mirrored = mirrored;
    }
}
