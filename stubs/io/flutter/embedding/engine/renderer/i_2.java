// Stand-in for the Flutter engine's SurfaceTextureEntry: a texture id and its surface texture.
package io.flutter.embedding.engine.renderer;

public class i_2 {
    public final long a;
    public final SurfaceTextureWrapper b;
    public boolean released;

    public i_2(long id, SurfaceTextureWrapper texture) {
        this.a = id;
        this.b = texture;
    }

    /** Frees the texture once; later calls do nothing. */
    public void release() {
        if (!released) {
            released = true;
            b.surfaceTexture().release();
        }
    }
}
