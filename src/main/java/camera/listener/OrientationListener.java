/*
 * Interface with a single method that receives a rotation value.
 */
package camera.listener;

public interface OrientationListener {
    void onRotationChanged(int rotation);
}
