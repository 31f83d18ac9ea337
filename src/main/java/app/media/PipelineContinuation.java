/*
 * Holds resume state for ClientOptions.runPipeline: a packet, a mutex, a dispatcher and an int
 * kept across suspension points. On resume, invokeSuspend stores the result and sets the sign bit
 * of label.
 */
package app.media;

import app.dispatch.TaggedDispatcher;

public final class PipelineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public stream.MediaPacket savedEntry;
    public kotlinx.coroutines.sync.Mutex savedKeyHolder;
    public TaggedDispatcher savedDispatcher;
    public Object result;
    public int savedInt;
    public int label;
    public final ClientOptions owner;

    public PipelineContinuation(ClientOptions owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        this.label |= Integer.MIN_VALUE;
        // Re-enters runPipeline with null arguments and this object.
        return this.owner.runPipeline(null, null, this);
    }
}
