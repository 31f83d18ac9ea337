package app.stream.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for a suspended StreamSession.resumeSession. Despite the field names, label is the state
 * label and mp4Buffered receives the resumed value.
 */
public final class ResumeContinuation extends ContinuationImpl {
    public StreamSession resumeBlocks;
    public Object mp4Buffered;

    public int label;

    public final StreamSession session;

    public ResumeContinuation(StreamSession session, Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.mp4Buffered = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;

        return StreamSession.resumeSession(this.session, this);
    }
}
