// Stand-in for the Flutter engine's FlutterRenderer as a texture registry: hands out SurfaceTextures with increasing ids from 0.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicLong;

public class FlutterRenderer {
    private final AtomicLong nextId = new AtomicLong();

    /** Registers a new surface texture entry. */
    public SurfaceTextureRegistryEntry createSurfaceTexture() {
        return new SurfaceTextureRegistryEntry(nextId.getAndIncrement(), new SurfaceTextureWrapper(new SurfaceTexture(0)));
    }

    /** A texture id and its surface texture. */
    public static class SurfaceTextureRegistryEntry {
        private final long id;
        private final SurfaceTextureWrapper textureWrapper;
        public boolean released;

        public SurfaceTextureRegistryEntry(long id, SurfaceTextureWrapper textureWrapper) {
            this.id = id;
            this.textureWrapper = textureWrapper;
        }

        public long id() {
            return id;
        }

        public SurfaceTexture surfaceTexture() {
            return textureWrapper.surfaceTexture();
        }

        /** Frees the texture once; later calls do nothing. */
        public void release() {
            if (!released) {
                released = true;
                // Only the surface texture is released here, while FlutterRenderer also
                // unregisters the id with the engine.
                textureWrapper.surfaceTexture().release();
            }
        }
    }
}
