package app.stream.state;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for a suspended StreamSession.seek. Resuming stores the
 * delivered value in result, then re-enters seek with this same frame.
 */
public final class SeekContinuation extends ContinuationImpl {
    public int label;

    public Object result;
    public long seekOffset;

    public final StreamSession session;

    public SeekContinuation(StreamSession session, Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;
        return this.session.seek(0L, this);
    }
}
