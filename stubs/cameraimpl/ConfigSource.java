// Stand-in for CameraX's Config.
package cameraimpl;

public interface ConfigSource {}
