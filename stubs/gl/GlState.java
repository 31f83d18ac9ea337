// Stand-in for the streaming library's GL drawing matrices (identity at first).
package gl;

import android.opengl.Matrix;

public class GlState {
    public final float[] rotationMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];
    public final float[] baseMatrix = new float[16];

    public GlState() {
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(baseMatrix, 0);
    }
}
