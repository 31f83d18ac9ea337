// Stand-in for CameraX's degree helpers (TransformUtils).
package geometry;

public final class Degrees {
    private Degrees() {
    }

    public static int normalize(int degrees) {
        return ((degrees % 360) + 360) % 360;
    }
}
