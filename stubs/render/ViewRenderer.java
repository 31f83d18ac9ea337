// Stand-in for the streaming library's GL renderer: holds the stream size, flips, timer and orientation; draws nothing.
package render;

import camera.FrameTimer;

import orientation.Orientation;

public class ViewRenderer {
    public final GlHolder glHolder = new GlHolder();
    public int streamWidth;
    public int streamHeight;
    public boolean flipStreamVertical;
    public boolean flipStreamHorizontal;
    public final FrameTimer frameTimer = new FrameTimer();
    public Orientation forcedOrientation = Orientation.NONE;

    public void setForcedOrientation(Orientation orientation) {
        this.forcedOrientation = orientation;
    }
}
