// Stand-in for the streaming library's GL surface holder.
package render;

import gl.GlState;

public class GlHolder {
    public Object glState = new GlState();
}
