package app.stream.state;

import java.io.EOFException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for a suspended StreamSession.readChunk. result
 * receives the resumed value before readChunk is re-entered.
 */
public final class ReadBytesContinuation extends ContinuationImpl {
    public byte[] readBytes;
    public int label;

    public Object result;
    public final StreamSession session;

    public ReadBytesContinuation(StreamSession session, Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;
        return StreamSession.readChunk(this.session, 0, this);
    }
}
