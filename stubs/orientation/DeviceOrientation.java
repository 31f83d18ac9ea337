// Stand-in for the Flutter engine's PlatformChannel.DeviceOrientation.
package orientation;

public enum DeviceOrientation {
    PORTRAIT_UP,
    PORTRAIT_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT
}
