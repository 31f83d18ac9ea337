// Stand-in for CameraX's MutableOptionsBundle: each option keeps one value per priority.
package J;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class l0_2 implements k0_2 {
    public final Map<g_2, Map<S_2, Object>> a = new HashMap<>();

    public static l0_2 k() {
        return new l0_2();
    }

    public void q(g_2 option, S_2 priority, Object value) {
        a.computeIfAbsent(option, o -> new EnumMap<>(S_2.class)).put(priority, value);
    }
}
