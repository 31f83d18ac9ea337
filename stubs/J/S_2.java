// Stand-in for CameraX's Config.OptionPriority.
package J;

public enum S_2 {
    ALWAYS_OVERRIDE,
    HIGH_PRIORITY_REQUIRED,
    REQUIRED,
    OPTIONAL
}
