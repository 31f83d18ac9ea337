// Stand-in for kotlinx.coroutines' internal SafeCollector: emits only from the collecting context.
package flowimpl

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class CheckedCollector(
    private val action: FlowCollector<Any?>,
    private val collectContext: CoroutineContext
) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow invariant is violated: emission after the flow completed" }
        // Only the interceptors are compared, while SafeCollector checks the other context
        // elements too, including the Job.
        check(currentCoroutineContext()[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
            "Flow invariant is violated: emission from another coroutine context"
        }
        action.emit(value)
    }

    fun release() {
        released = true
    }
}
