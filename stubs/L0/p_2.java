// Stand-in for the SRT library's packet buffer.
package L0;

import java.io.ByteArrayOutputStream;

public class p_2 {
    public final ByteArrayOutputStream a = new ByteArrayOutputStream();
}
