package app.stream.state;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for a suspended StreamSession.finish. result receives the value delivered when the frame
 * resumes.
 */
public final class FinishContinuation extends ContinuationImpl {
    public StreamSession savedSession;
    public Object result;
    public int label;

    public final StreamSession session;

    public FinishContinuation(StreamSession session, Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;
        return StreamSession.finish(this.session, this);
    }
}
