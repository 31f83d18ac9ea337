// Stand-in for the coroutines library's mapping flow collector; kind 1 passes each value on unchanged.
package d5;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class z_2 implements FlowCollector<Object> {
    public final FlowCollector<Object> downstream;

    public z_2(FlowCollector<Object> downstream, int kind) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        return downstream.emit(value, continuation);
    }
}
