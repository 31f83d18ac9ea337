package app.stream.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for a suspended StreamSession.resumeSession. result receives the resumed value.
 */
public final class ResumeContinuation extends ContinuationImpl {
    public StreamSession savedSession;
    public Object result;

    public int label;

    public final StreamSession session;

    public ResumeContinuation(StreamSession session, Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;

        return StreamSession.resumeSession(this.session, this);
    }
}
