// Stand-in for CameraX's Config.ExtendableBuilder (gives its mutable config).
package D;

public interface D_2 {
    J.k0_2 c();
}
