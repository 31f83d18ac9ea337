// Stand-in for a CameraX resource that is closed when its future fails.
package camera;

public interface CameraResource {
    void close();
}
