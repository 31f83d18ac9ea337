package camera.listener;

/** The preview host that asks PigeonHandler for a surface; PigeonHandler keeps only the producer. */
public interface SurfaceHost {
}
