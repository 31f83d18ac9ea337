// Stand-in for CameraX's ReadableConfig.
package cameraimpl;

public interface ConfigSourceHolder {
    ConfigSource getSource();
}
