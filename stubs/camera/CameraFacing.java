// Stand-in for the streaming library's camera facing enum.
package camera;

public enum CameraFacing { BACK, FRONT }
