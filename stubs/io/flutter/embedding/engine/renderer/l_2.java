// Stand-in for the Flutter engine's texture registry: hands out SurfaceTextures with increasing ids from 0.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicLong;

public class l_2 {
    private final AtomicLong nextId = new AtomicLong();

    /** Registers a new surface texture entry. */
    public i_2 e() {
        return new i_2(nextId.getAndIncrement(), new SurfaceTextureWrapper(new SurfaceTexture(0)));
    }
}
